/*
 * Lazily created singleton that runs HTTP requests off the caller's thread through
 * ConcurrentCallTask and reports the outcome to a RequestCallback. sendRequest delegates the
 * exchange to RequestSender. sendMultipartRequest assembles a multipart body with MultipartBuilder
 * from the headers, form fields, files and streams in UploadRequestParams. Both pass only the
 * first ResponseData of the task's result list to onSuccess.
 */
package com.brinetec.android.plugin.request;

import android.util.Pair;

import com.brinetec.android.plugin.net.params.RequestBodyParams;
import com.brinetec.android.plugin.net.params.UploadRequestParams;
import com.brinetec.android.plugin.support.CollectionUtils;
import com.brinetec.android.plugin.support.ConcurrentCallTask;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class RequestManager {

	private static RequestManager instance;
	
    private RequestManager() {
    }
    
    /**
     * Double-checked locking: the unlocked check avoids taking the class lock on every call once
     * the instance exists.
     */
    public static RequestManager getInstance() {
        if(instance == null ) {
            synchronized(RequestManager.class) {
                if(instance == null ) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }
	
	public void sendRequest(final String url, final RequestBodyParams params, final RequestCallback callback){
    	
    	ConcurrentCallTask<List<ResponseData>> call = new ConcurrentCallTask<List<ResponseData>>();
		call.executeWithCallback(new ConcurrentCallTask.ResultCallback<List<ResponseData>>() {
			
			@Override
			public void onSuccess(List<ResponseData> data) {
				// An empty list or a null first element calls neither onSuccess nor onError, so
				// the caller hears nothing.
				if (!CollectionUtils.isEmpty(data) && data.get(0) != null) {
					final ResponseData responseData = data.get(0);
					callback.onSuccess(responseData);
				}
			}

			@Override
			public void onError(Exception e) {
				// Exceptions thrown inside call() are expected to arrive here.
				callback.onError(e);
			}
		}, 		
				new Callable() {			
				
				@Override
				public Object call() throws Exception {
					return request();
				}
				
				public ResponseData request() throws Exception {
					return RequestSender.send(url, params);
				}
		});
    }
	
	public void sendMultipartRequest(final String url, final UploadRequestParams params, final RequestCallback callback){
    	
    	ConcurrentCallTask<List<ResponseData>> call = new ConcurrentCallTask<List<ResponseData>>();
		call.executeWithCallback(new ConcurrentCallTask.ResultCallback<List<ResponseData>>() {
			
			@Override
			public void onSuccess(List<ResponseData> data) {
				if (!CollectionUtils.isEmpty(data) && data.get(0) != null) {
					final ResponseData responseData = data.get(0);
					callback.onSuccess(responseData);
				}
			}

			@Override
			public void onError(Exception e) {
				callback.onError(e);
			}
		}, 		
				new Callable() {			
				
				@Override
				public Object call() throws Exception {
					return request();
				}
				
				public ResponseData request() throws Exception {
					// The request is built in a fixed order: headers before open(), then form
					// fields, files and streams, then finish(). Each empty or null map is skipped.
					MultipartBuilder builder = new MultipartBuilder(url, "utf-8");

					Map<String, String> paramsDataMap = params.getHeaders();
					if(!CollectionUtils.isEmpty(paramsDataMap)){
						for (Map.Entry<String, String> entry : paramsDataMap.entrySet()) {
							builder.addHeader(entry.getKey(), entry.getValue());
						}
					}
					builder.open();
					
					Map<String, String> paramData = params.getFormFields();
					if (!CollectionUtils.isEmpty(paramData)) {
						for (Map.Entry<String, String> entry : paramData.entrySet()) {
							builder.addFormField(entry.getKey(), entry.getValue());
						}
					}
					
					Map<String, File> filesData = params.getFiles();
					if (!CollectionUtils.isEmpty(filesData)) {
						for (Map.Entry<String, File> entry : filesData.entrySet()) {
							builder.addFilePart(entry.getKey(), entry.getValue());
						}
					}
					
					Map<String, Pair<String, InputStream>> streamData = params.getStreams();
					if (!CollectionUtils.isEmpty(streamData)) {
						for (Map.Entry<String, Pair<String, InputStream>> entry : streamData.entrySet()) {
							// Each stream entry passes the pair's String and InputStream as the
							// second and third arguments.
							builder.addStreamPart(entry.getKey(), entry.getValue().first, entry.getValue().second);
						}
					}
					
					
					// finish() produces the ResponseData that the task wraps in the list read by
					// onSuccess.
					return builder.finish();
				}
		});
    }

	
	
}
