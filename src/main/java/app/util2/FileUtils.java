/*
 * Static file-system helpers for copying files and directory trees, writing and reading text,
 * deleting, and clearing out empty files, empty folders and files with duplicate content. The
 * directory walkers list a folder, sort its entries by name through sortFiles and
 * FileNameComparator, then recurse, so traversal follows name order. Running counts are threaded
 * through the recursion as a parameter and returned. Duplicate removal first gathers one map per
 * file with collectFileHashes. It then moves each later file whose digest matches an earlier one
 * into a separate folder.
 */
package app.util2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 文件辅助类
 * 
 */
public class FileUtils {

	/**
	 * 复制文件到dstFileName目录下
	 *
	 * @param srcFileName
	 * @param dstFileName
	 * @throws IOException
	 */
	public static void copyFile(String srcFileName, String dstFileName) throws Exception {
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			File dstDirFile = new File(dstFileName);
			File srcFile = new File(srcFileName);
			// dstFileName names the target directory, not the target file; it is created if
			// absent, and the copy keeps the source file's own name inside it.
			if (!dstDirFile.exists()) {
				dstDirFile.mkdirs();
			}

			in = new FileInputStream(srcFile);
			out = new FileOutputStream(dstFileName + "/" + srcFile.getName());

			byte[] buffer = new byte[1024 * 5];
			int len;
			// Copies in 5 KB chunks until read returns -1; len limits the write to the final
			// partial chunk.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (Exception e) {
			throw e;
		} finally {
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
		}
	}


	
	public static void writeFile(String fileName, String data, boolean isAppend) {
		FileWriter writer = null;
		try {
			File file = new File(fileName).getAbsoluteFile();
			// A bare file name is resolved against the working directory, so it has a parent.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			writer = new FileWriter(file, isAppend);
			writer.write(data);
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so callers get no signal of failure; isAppend
			// false replaces existing content.
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void appendFile(String fileName, String data) {
		writeFile(fileName, data, true);
	}

	public static String readFile(String fileName) {
		// A missing file yields null, while a read error part-way yields the characters read so
		// far.
		if (!new File(fileName).exists()) {
			return null;
		}
		StringBuffer data = new StringBuffer();
		FileReader fileReader = null;
		try {
			fileReader = new FileReader(fileName);
			int ret;
			// Reads one char at a time through FileReader, which decodes with the platform default
			// charset.
			while ((ret = fileReader.read()) != -1) {
				data.append((char) ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileReader != null) {
					fileReader.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return data.toString();
	}

	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			// Returns false both when the path does not exist and when delete fails, e.g. for a
			// directory that still has entries.
			return file.delete();
		}
		return false;
	}

	public static int removeEmptyFiles(String dir, int removeAmount) {
		File dirFile = new File(dir);
		File files[] = dirFile.listFiles();
		sortFiles(files);// 按字符排序
		// removeAmount is the running total passed into and returned from each recursive call; a
		// subdirectory with no entries is not entered.
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				if (files[i].length() == 0) {
					files[i].delete();
					removeAmount++;
				}
			} else {
				if (files[i].list().length > 0) {
					removeAmount = removeEmptyFiles(files[i].getAbsolutePath(), removeAmount);
				}
			}
		}
		return removeAmount;
	}

	public static int countEmptyFiles(String dir) throws Exception {
		// Starts removeEmptyFiles at 0, so zero-length files are deleted as well as counted.
		return removeEmptyFiles(dir, 0);
	}

	public static int countEmptyFolders(String dir) throws Exception {
		// Starts removeEmptyFolders at 0, so empty folders are deleted as well as counted.
		return removeEmptyFolders(dir, 0);
	}

	public static int removeEmptyFolders(String dir, int removeAmount) throws Exception {
		List<File> dirs = new ArrayList<>();
		collectDirectories(dirs, dir);
		// 按路径深度从深到浅排序
		File dirFile;
		File dirFile2;
		int i = 0;
		while (i < dirs.size()) {
			dirFile = dirs.get(i);
			i++;
			for (int j = i; j < dirs.size(); j++) {
				dirFile2 = dirs.get(j);
				// Depth is the number of separators: the path length minus its length with
				// backslashes and slashes removed, e.g. /r/a has 2 and /r/a/b has 3. A deeper
				// entry is moved in front of the current one.
				if (dirFile.getAbsolutePath().length() - dirFile.getAbsolutePath().replaceAll("\\\\", "").replaceAll("/", "").length() < dirFile2.getAbsolutePath().length() - dirFile2.getAbsolutePath().replaceAll("\\\\", "").replaceAll("/", "").length()) {
					dirs.remove(j);
					dirs.add(i - 1, dirFile2);
					dirFile = dirFile2;
				}
			}
		}
		for (i = 0; i < dirs.size(); i++) {
			dirFile = dirs.get(i);
			// Handling deeper folders first lets a parent whose only children were empty folders
			// be found empty in the same pass; the starting dir itself is never in the list.
			if (dirFile.list().length == 0) {
				dirFile.delete();
				removeAmount++;
			}
		}
		return removeAmount;
	}

	public static int removeEmptyFilesAndFolders(String dir) throws Exception {
		int n = 0;
		// Files go first, so folders emptied by that step are removed too.
		n += countEmptyFiles(dir);
		n += countEmptyFolders(dir);
		return n;
	}

	public static void createDirectory(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public static void deleteFile(File f) {
		if (!f.exists()) {
			return;
		}
		if (f.isFile()) {
			f.delete();
			return;
		}
		// Children are deleted first because File.delete does not remove a directory that still
		// has entries.
		File[] files = f.listFiles();
		sortFiles(files);
		for (int i = 0; i < files.length; i++) {
			deleteFile(files[i]);
		}
		f.delete();
	}

	public static void deleteDirectory(String dir) {
		File folderFile = new File(dir);
		deleteFile(folderFile);
	}

	public static void deleteFiles(String[] filePaths) {
		for (int i = 0; i < filePaths.length; i++) {
			// Blank paths are skipped.
			if (!TextFilter.isBlank(filePaths[i])) {
				deleteFile(filePaths[i]);
			}
		}
	}

	/**
	 * copy文件夹文件至dstDir文件夹
	 *
	 * @param srcDir
	 * @param dstDir
	 * @throws IOException
	 */
	public static void copyDirectory(String srcDir, String dstDir) throws Exception {

		File dstFile = new File(dstDir);//dst folder
		if (!dstFile.exists()) {
			dstFile.mkdirs();
		}
		File srcFile = new File(srcDir);//src folder
		if (srcFile.isFile()) {//is file
			copyFile(srcDir, dstDir);
		} else {
			String[] files = srcFile.list();//获取所有文件名
			for (int i = 0; i < files.length; i++) {
				File tmpFile = new File(srcDir + "/" + files[i]);
				// Files are copied straight into dstDir, while subdirectories get a matching
				// dstDir/name folder, so the tree shape is kept.
				if (tmpFile.isFile()) {
					copyDirectory(srcDir + "/" + files[i], dstDir);
				} else {
					copyDirectory(srcDir + "/" + files[i], dstDir + "/" + files[i]);
				}
			}
		}
	}

	public static List<File> collectDirectories(List dirs, String dir) throws Exception {
		File dirFile = new File(dir);
		File files[] = dirFile.listFiles();
		sortFiles(files);// 按字符排序
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				// Pre-order: each directory is added before its own subdirectories, and the
				// starting dir is not added.
				dirs.add(files[i]);
				collectDirectories(dirs, files[i].getAbsolutePath());
			}
		}
		return dirs;
	}

	public static List collectFileHashes(List fileHashes, String dir) throws Exception {
		File dirFile = new File(dir);
		File files[] = dirFile.listFiles();
		sortFiles(files);// 按字符排序
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				// Each file becomes a map with keys name, path, sha1 (the digest from
				// CryptoUtil.fileDigest) and file, which removeDuplicateFiles reads back.
				Map h = new HashMap<>();
				h.put("name", files[i].getName());
				h.put("path", files[i].getAbsolutePath());
				h.put("sha1", CryptoUtil.fileDigest(files[i], 2));
				h.put("file", files[i]);
				fileHashes.add(h);
			} else {
				collectFileHashes(fileHashes, files[i].getAbsolutePath());
			}
		}
		return fileHashes;
	}

	/**
	 *
	 * removeDuplicateFile:删除重复文件
	 *
	 * @param dir
	 * @param dupliDir
	 *            重复的文件移到dupliDir中
	 * @return 删除的数量 int
	 * @throws Exception
	 */
	public static int removeDuplicateFiles(String dir, String dupliDir) throws Exception {
		File dirFile = new File(dir);
		if (!dirFile.isDirectory()) {
			return 0;
		}
		File[] files = dirFile.listFiles();
		sortFiles(files);// 按字符排序
		if (files.length == 0) {
			return 0;
		}
		List l = new ArrayList();
		collectFileHashes(l, dir);
		int removeNum = 0;
		// 哈希判断是否重复，并转移走重复文件
		for (int i = 0; i < l.size() - 1; i++) {
			Map h = (Map) l.get(i);
			File f = (File) h.get("file");
			String sha1 = h.get("sha1").toString();
			for (int j = i + 1; j < l.size(); j++) {
				Map h2 = (Map) l.get(j);
				File f2 = (File) h2.get("file");
				String sha12 = h2.get("sha1").toString();
				if (sha1.equals(sha12)) {// 是重复的
					// Drops a leading drive letter from the parent path, e.g. "C:\data" becomes
					// "\data".
					File dupliDir2 = new File(dupliDir + f2.getParent().replaceFirst("^[A-Za-z]:", ""));
					if (!dupliDir2.exists()) {//create folder
						dupliDir2.mkdirs();
					}
					// The target name joins the kept path and the moved path, e.g. C:\d\a.txt and
					// C:\e\a.txt give C_d_atxt___C_e_a.txt, with colons dropped and backslashes
					// turned into underscores.
					String newName = f.getAbsolutePath().replaceAll(":", "").replaceAll("\\\\", "_").replaceAll("\\.", "");
					newName += "___" + f2.getAbsolutePath().replaceAll(":", "").replaceAll("\\\\", "_"); // 组合名字，维持不冲突
					File newFile = new File(dupliDir2.getAbsolutePath(), newName);
					if (f2.renameTo(newFile)) {
						removeNum++;
						l.remove(j);
						// After a successful move the entry is removed and j is stepped back, so
						// the entry shifted into slot j is still compared; a failed rename leaves
						// the file in the list.
						j--;
					}
				}
			}
		}
		return removeNum;
	}

	/**
	 * 文件名升序排序
	 */
	public static File[] sortFiles(File[] files) {
		Arrays.sort(files, new FileNameComparator());
		return files;
	}



}
