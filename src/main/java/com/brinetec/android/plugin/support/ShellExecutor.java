/*
 * Runs a fixed command and collects its standard output as text.
 */
package com.brinetec.android.plugin.support;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 执行shell命令
 */
public class ShellExecutor {

    public enum ShellCommand {
        /**
         * The only command: which with the argument su.
         */
        check_su_binary(new String[] {"/system/xbin/which", "su"});

        String[] command;

        ShellCommand(String[] command) {
            this.command = command;
        }
    }

    /**
     * 执行命令，返回其输出；失败或没有输出时返回null
     */
    public String run(ShellCommand shellCmd) {
        Process process = null;
        try {
            // Passing an array runs the program directly with no shell parsing.
            process = Runtime.getRuntime().exec(shellCmd.command);
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder out = new StringBuilder();
            String line;
            while((line = in.readLine()) != null) {
                // Every line, including the last, is followed by a newline.
                out.append(line).append('\n');
            }
            in.close();
            return out.length() > 0 ? out.toString() : null;
        } catch(Exception e) {
            // Any exception also gives null, so null does not tell a failure apart from empty
            // output.
            return null;
        } finally {
            if(process != null) {
                // Runs on both success and failure, so the process is always destroyed.
                process.destroy();
            }
        }
    }
}
