/*
 * Runs a set of root checks on the device and combines them in isRooted. The checks look for su
 * binaries and root-management apps in known file paths, installed packages, running services,
 * tasks and processes. They also inspect the output of shell commands started through Runtime,
 * ProcessBuilder or ExecShell. The PackageManager and ActivityManager passed to the constructor
 * serve the package and process checks. Several checks catch exceptions and report false, so a
 * check that cannot run counts as not rooted.
 */
package com.dalnelix.jfs.utilities;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class RootDetector {

	private ActivityManager activityManager;
	PackageManager packageManager;

	/**
	 * Directories probed by hasFileInSuPaths. The Superuser.apk entry is also used as a parent
	 * directory, so it matches only if a directory of that name holds the named file.
	 */
	private String[] rootPaths = { "/data/local/", "/data/local/bin/",
			"/data/local/xbin/", "/sbin/", "/su/bin/", "/system/bin/",
			"/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/",
			"/system/usr/we-need-root/", "/system/xbin/",
			"/system/app/Superuser.apk", "/cache", "/data", "/dev" };

	public RootDetector(PackageManager pm, ActivityManager am) {
		packageManager = pm;
		activityManager = am;
	}

	/**
	 * Runs which su and treats any first line of output as a found su; if the command cannot start
	 * or reading fails, the catch returns false.
	 */
	private boolean hasSuWhich() {
		boolean isRooted = false;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(
					new String[] { "/system/xbin/which", "su" });
			BufferedReader in = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			if (in.readLine() != null)
				isRooted = true;
			process.destroy();
		} catch (Exception exception) {
			if (process != null)
				process.destroy();
			return false;
		}
		return isRooted;
	}

	/**
	 * Build.TAGS contains test-keys on builds signed with test keys rather than release keys.
	 */
	public boolean hasTestKeys() {
		String buildTags = android.os.Build.TAGS;
		return buildTags != null && buildTags.contains("test-keys");
	}

	public boolean hasSuperuserApk() {
		try {
			return new File("/system/app/Superuser.apk").exists();
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Scans up to 300 running services and flags any whose process name contains supersu or
	 * superuser. The loop continues after a match, and a null list yields false.
	 */
	public boolean hasSuperuserService() {
		boolean hasSuperuser = false;
		List<ActivityManager.RunningServiceInfo> runningServices = activityManager
				.getRunningServices(300);
		if (runningServices != null) {
			for (int i = 0; i < runningServices.size(); i++) {
				String service = runningServices.get(i).process;
				if (service.contains("supersu") || service.contains("superuser"))
					hasSuperuser = true;
			}
		}
		return hasSuperuser;
	}
	/**
	 * Checks the flattened base activity component of up to 300 running tasks against a longer
	 * substring list than the service check uses.
	 */
	public boolean hasSuperuserTask() {
		boolean hasSuperuser = false;
		List<ActivityManager.RunningTaskInfo> runningTasks = activityManager
				.getRunningTasks(300);
		if (runningTasks != null) {
			for (int i = 0; i < runningTasks.size(); i++) {
				String service = runningTasks.get(i).baseActivity
						.flattenToString();
				if (service.contains("supersu") || service.contains("superuser")
						|| service.contains("magisk") || service.contains("devadvance")
						|| service.contains("rootcloak") || service.contains("rootcloakplus") || service.contains("topjohnwu"))

					hasSuperuser = true;
			}
		}
		return hasSuperuser;
	}

	/**
	 * Reports true as soon as a process for su can be started, without waiting for it or reading
	 * its output; only an IOException from start, such as when no su can be found, gives false.
	 */
	public	boolean canExecuteSu(){
		boolean b=false;
		try {
			String[] cmd = new String[] {"su"};
			Process p=new ProcessBuilder(cmd).start();
			InputStream i =p.getInputStream();
			b = true; // We did get a process -  it must have run
			i.close();
			p.destroy();
		} catch(IOException e) {
			b = false;
		}

		return b;
	}

	/**
	 * Lists /system/xbin through sh -c and waits for the shell to exit. It then copies all of
	 * stdout in 4096-byte chunks and looks for daemonsu anywhere in the text.
	 */
	public boolean checkShellXbinDaemonSu(){
		List<String> cmd = new ArrayList<String>();
		cmd.add("sh");
		cmd.add("-c");
		cmd.add("ls -l /system/xbin/");
		ProcessBuilder builder = new ProcessBuilder(cmd);
		InputStream inputStream = null;
		ByteArrayOutputStream byteOutStream = null;
		try {
				Process process = builder.start();
				process.waitFor();
				inputStream = process.getInputStream();
				byte[] buffer = new byte[4096];
				byteOutStream = new ByteArrayOutputStream();
				while(true) {
					int read = inputStream.read(buffer);
					if (read == -1) {
						break;
					}
					byteOutStream.write(buffer, 0, read);
				}
				return new String(byteOutStream.toByteArray()).contains("daemonsu");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}finally {
			try{
				if(inputStream != null) inputStream.close();
				if(byteOutStream != null) byteOutStream.close();
			}catch (Exception e) {

			}
		}
		return false;
	}

	/**
	 * Makes the same listing as checkShellXbinDaemonSu, but runs ls directly and reads stdout to
	 * the end of the stream without calling waitFor.
	 */
	public boolean checkXbinDaemonSu(){
		List<String> cmd = new ArrayList<String>();
		cmd.add("ls");
		cmd.add("-l");
		cmd.add("/system/xbin/");
		ProcessBuilder builder = new ProcessBuilder(cmd);
		InputStream inputStream = null;
		ByteArrayOutputStream byteOutStream = null;
		try {
			Process process = builder.start();
			inputStream = process.getInputStream();
			byte[] buffer = new byte[4096];
			byteOutStream = new ByteArrayOutputStream();
			while(true) {
				int read = inputStream.read(buffer);
				if (read == -1) {
					break;
				}
				byteOutStream.write(buffer, 0, read);
			}
			return new String(byteOutStream.toByteArray()).contains("daemonsu");
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			try{
				if(inputStream != null) inputStream.close();
				if(byteOutStream != null) byteOutStream.close();
			}catch (Exception e) {

			}
		}
		return false;
	}

	/**
	 * Any non-null result from ExecShell counts as found, whatever its content.
	 */
	public boolean hasSuBinaryViaShell() {
		return new ExecShell().executeCommand(ExecShell.SHELL_CMD.check_su_binary) != null;
	}
	
	public boolean hasSuInXbin() {
		try {
			return new File("/system/xbin/su").exists();
		} catch (Exception e) {
		}
		return false;
	}

	public boolean hasSuInBin() {
		try {
			return new File("/system/bin/su").exists();
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Joins each root path with the file name and stops at the first one that exists; for example,
	 * /system/xbin/ and su give /system/xbin/su.
	 */
	public boolean hasFileInSuPaths(String file) {
		for (String path : rootPaths)
			if (new File(path, file).exists())
				return true;

		return false;
	}

	/**
	 * Matches by substring of the package name, so rootcloakplus is already caught by the
	 * rootcloak test; returns at the first match.
	 */
	public boolean hasSuperuserApp() {
		final int MATCH_ALL_FLAGS = 128;
		List<ApplicationInfo> pkgs = packageManager
				.getInstalledApplications(MATCH_ALL_FLAGS);

		for (int i = 0; i < pkgs.size(); i++) {
			String pkg = pkgs.get(i).packageName;
			if (pkg.contains("supersu") || pkg.contains("superuser")
					|| pkg.contains("magisk") || pkg.contains("devadvance")
					|| pkg.contains("rootcloak") || pkg.contains("rootcloakplus") || pkg.contains("topjohnwu"))

				return true;
		}
		return false;
	}

	/**
	 * Checks each running app process name against the same substrings as hasSuperuserApp; a null
	 * process list gives false.
	 */
	public boolean hasSuperuserProcess() {
		boolean hasSuperuser = false;
		int MIN_PID = 3;
		if (Build.VERSION.SDK_INT >= MIN_PID) {
			List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager
					.getRunningAppProcesses();
			if (runningProcesses != null) {
				for (int i = 0; i < runningProcesses.size(); i++) {
					String process = runningProcesses.get(i).processName;
					if (process.contains("supersu") || process.contains("superuser")
							|| process.contains("magisk") || process.contains("devadvance")
							|| process.contains("rootcloak") || process.contains("rootcloakplus") || process.contains("topjohnwu"))

						hasSuperuser = true;
				}
			}
		}
		return hasSuperuser;
	}

	/**
	 * Looks for daemonsu in any line ExecShell returns for check_daemon_su; null output counts as
	 * not found.
	 */
	public boolean hasDaemonSuProcess() {
		ArrayList<String> shellOutput = new ExecShell()
				.executeCommand(ExecShell.SHELL_CMD.check_daemon_su);
		if (shellOutput != null) {
			for (String line : shellOutput)
				if (line.contains("daemonsu"))
					return true;
		}
		return false;
	}

	/**
	 * Delegates entirely to ExecShell's success check for run_su.
	 */
	public boolean canRunSu() {
		return new ExecShell().isCommandSuccessful(ExecShell.SHELL_CMD.run_su);
	}
	
	/**
	 * Any returned line ending in su counts, for example a path such as /system/xbin/su.
	 */
	public boolean hasSuShellOutput(){
		ArrayList<String> shellOutput = new ExecShell()
				.executeCommand(ExecShell.SHELL_CMD.check_su);
		if (shellOutput != null) {
			for (String line : shellOutput) {
				if (line.endsWith("su"))
					return true;
			}
		}
		return false;
	}


	/**
	 * The || chain short-circuits, so checks run in this order and stop at the first true one. On
	 * a device where every check is false, all 18 calls run, including the ones that start
	 * processes.
	 */
	public boolean isRooted() {
		return hasTestKeys()
				|| hasSuperuserApk()
				|| hasSuBinaryViaShell()
				|| hasSuInXbin()
				|| hasSuInBin()
				|| hasFileInSuPaths("su")
				|| hasFileInSuPaths("busybox")
				|| hasSuperuserApp()
				|| hasSuperuserProcess()
				|| hasDaemonSuProcess()
				|| canRunSu()
				|| hasSuShellOutput()
				|| hasSuperuserService()
				|| hasSuperuserTask()
				|| canExecuteSu()
				|| checkShellXbinDaemonSu()
				|| checkXbinDaemonSu()
				|| hasSuWhich();
	}
}
