/*
 * Runs on its own thread to extract the first file in the app's OBB directory, as a zip, into
 * filesDir/update/, and reports to a Handler. Each message carries bytes written in arg1 and the
 * total uncompressed size in arg2, with what 0 for progress and what 1 for done. doUnzip clears
 * the target and calls unZip, which sets count from getZipSize before extracting and adds to
 * finished as it writes. When no OBB is found, or extraction throws, the done message is sent
 * directly.
 */
package com.pridetra.obb;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class UnzipOBB extends Thread {

	/**
	 * Set at construction, so both cost logs count from there rather than from start().
	 */
	private long startTime = 0;
	private Context context = null;
	private Handler handler = null;
	/**
	 * count is the expected total in bytes and finished the bytes written so far; both go out as
	 * int message arguments.
	 */
	private long count = 0;
	private long finished = 0;

	public UnzipOBB(Context context, Handler handler) {
		startTime = System.currentTimeMillis();
		this.context = context;
		this.handler = handler;
	}

	private void sendFinished() {
		Message msg = new Message();
		msg.arg1 = (int) finished;
		msg.arg2 = (int) count;
		msg.what = 1;
		handler.sendMessage(msg);
		long cost = System.currentTimeMillis() - startTime;
		Log.d("UnzipOBB", "Unzip obb cost: " + cost + "ms");
	}

	private void sendMsg() {
		// Example: with count 5000, reaching 3000 bytes sends progress, and once finished reaches
		// 5000 the done message goes instead. If getZipSize gave 0, the first finished file
		// already sends done.
		if (count > finished) {
			Message msg = new Message();
			msg.arg1 = (int) finished;
			msg.arg2 = (int) count;
			msg.what = 0;
			handler.sendMessage(msg);
		} else {
			sendFinished();
		}
	}

	// 递归删除文件夹中的文件
	public void deleteDirectory(File dir) {
		if (dir.exists()) {
			File[] files = dir.listFiles();
			for (File f : files) {
				if (f.isDirectory()) {
					deleteDirectory(f);
				} else if (f.isFile()) {
					deleteFile(f);
				}
			}
		}
	}

	// 删除文件
	public void deleteFile(File file) {
		if (file.exists()) {
			file.delete();
		}
	}

	public void doUnzip() {
		if (context == null) {
			Log.d("UnzipOBB", "unZipObb error : context == null");
			sendFinished();
			return;
		}

		String filePath = context.getFilesDir() + "/update/";
		String obbFileParentPath = null;
		String obbFilePath = null;
		Log.d("UnzipOBB", "Unzip obb start.");
		String packagename = context.getPackageName();
		Log.d("UnzipOBB", "getObbFilePath : packetName=" + packagename);
		String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		Log.d("UnzipOBB", "getObbFilePath : absolutePath=" + absolutePath);
		File obbFileParent = context.getObbDir();
		if (obbFileParent != null) {
			obbFileParentPath = obbFileParent.getAbsolutePath();
			if (obbFileParent.exists()) {
				String[] list = obbFileParent.list();
				// An empty OBB directory sends the done message here, as a missing one does below.
				if (list.length == 0) {
					Log.d("UnzipOBB", "Cannot find any obb file.");
					sendFinished();
					return;
				} else {
					deleteDirectory(new File(filePath));
					// Only list[0] is used, and File.list gives no fixed order, so with several
					// files the one chosen is not predictable.
					obbFilePath = obbFileParentPath + File.separator + list[0];

					try {
						int currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
						Log.d("bbt", "getObbFilePath : versionCode=" + currentVersion);
						unZip(obbFilePath, filePath);
						// unZip throws when it fails partway, so the OBB is kept for the next start.
						deleteFile(new File(obbFilePath));
					} catch (Exception e) {
						Log.e("UnzipOBB", "unZipObb error", e);
						// Done is still sent so the waiting activity moves on.
						sendFinished();
					}
				}
			} else {
				sendFinished();
			}
		} else {
			sendFinished();
		}

		long cost = System.currentTimeMillis() - startTime;
		Log.d("UnzipOBB", "Unzip obb finished." + "cost" + cost + "ms");
	}

	/**
	 * Sums the uncompressed sizes recorded in the zip's directory; entries of 1000 and 4000 bytes
	 * give 5000, and an unreadable file gives 0.
	 */
	public long getZipSize(String zipFilePath) {
		long totalSize = 0;
		try (ZipFile zipFile = new ZipFile(zipFilePath)) {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// getSize returns -1 for an unknown size, which lowers the total.
				totalSize += entry.getSize();
			}
		} catch (IOException e) {
			return 0;
		}
		return totalSize;
	}

	@Override
	public void run() {
		doUnzip();
	}

	/**
	 * Rejects any entry that resolves outside the canonical target. With base /x/update,
	 * "data/a.bin" becomes /x/update/data/a.bin and is accepted. "../a" becomes /x/a and throws,
	 * which aborts unZip.
	 */
	private static File resolveEntry(String targetDir, String name) throws IOException {
		File base = new File(targetDir).getCanonicalFile();
		File file = new File(base, name).getCanonicalFile();
		if (!file.equals(base) && !file.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Zip entry outside target directory: " + name);
		}
		return file;
	}

	@SuppressWarnings("resource")
	public void unZip(String zipFile, String targetDir) throws IOException {
		count = getZipSize(zipFile);
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new FileInputStream(zipFile));
			if(zis == null || zis.available()== 0){
				Log.e("UnzipOBB", "unZipObb error");
				return ;
			}
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				String fileName = entry.getName();
				if (entry.isDirectory()) {
					// Directory entry names end in a separator, trimmed here; for example, "data/"
					// becomes "data".
					fileName = fileName.substring(0, fileName.length() - 1);
					resolveEntry(targetDir, fileName).mkdirs();
				} else {
					File file = resolveEntry(targetDir, fileName);
					if (!file.exists()) {
						file.getParentFile().mkdirs();
						file.createNewFile();
					}
					// FileOutputStream truncates a file left from before, so each entry is written
					// from scratch.
					FileOutputStream fos = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[1024];
						int len = 0;
						// read returns -1 at the end of the current entry, so this loop copies one
						// entry.
						while ((len = zis.read(buffer)) != -1) {
							finished += len;
							fos.write(buffer, 0, len);
							fos.flush();
						}
					} finally {
						fos.close();
					}
					// One progress message per file, not per buffer.
					sendMsg();
				}
			}
		} catch (Exception e) {
			Log.e("UnzipOBB", "unZipObb error", e);
			// Rethrown so doUnzip skips deleting the OBB and sends done from its catch.
			throw e;
		} finally {
			try {
				// zis stays null if the FileInputStream cannot be opened.
				if (zis != null) {
					zis.close();
				}
			} catch (IOException e) {
				Log.e("UnzipOBB", "unZipObb error", e);
			}
		}
	}
}
