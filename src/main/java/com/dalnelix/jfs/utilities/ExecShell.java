package com.dalnelix.jfs.utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Runs the device shell commands that RootDetector checks with. The commands name the tools where
 * Android keeps them.
 */
public class ExecShell {

	public enum SHELL_CMD {
		check_su_binary(new String[]{"/system/xbin/which", "su"}),
		check_daemon_su(new String[]{"/system/bin/ps"}),
		check_su(new String[]{"/system/bin/which", "su"}),
		run_su(new String[]{"/system/xbin/su"});

		final String[] command;

		SHELL_CMD(String[] command) {
			this.command = command;
		}
	}

	/**
	 * Returns the lines the command printed, or null when it could not run or printed nothing.
	 */
	public ArrayList<String> executeCommand(SHELL_CMD shellCmd) {
		ArrayList<String> lines = new ArrayList<>();
		try {
			Process process = Runtime.getRuntime().exec(shellCmd.command);
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				lines.add(line);
			}
			in.close();
			process.waitFor();
		} catch (Exception e) {
			return null;
		}
		return lines.isEmpty() ? null : lines;
	}

	/**
	 * True when the command starts and exits with status 0.
	 */
	public boolean isCommandSuccessful(SHELL_CMD shellCmd) {
		try {
			Process process = Runtime.getRuntime().exec(shellCmd.command);
			OutputStream in = process.getOutputStream();
			in.write("exit\n".getBytes());
			in.flush();
			in.close();
			drain(process.getInputStream());
			drain(process.getErrorStream());
			return process.waitFor() == 0;
		} catch (Exception e) {
			return false;
		}
	}

	private static void drain(InputStream stream) throws IOException {
		try {
			byte[] buffer = new byte[1024];
			while (stream.read(buffer) != -1) {
				// discard
			}
		} finally {
			stream.close();
		}
	}
}
