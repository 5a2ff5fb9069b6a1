/*
 * Packs and unpacks zip archives with java.util.zip. Unpacking reads entries in sequence from one
 * ZipInputStream, skips excluded names and META-INF entries, resolves each name under the target
 * folder, rejects any path that escapes it, and copies the entry's bytes. Packing writes either a
 * directory tree or a given file list, with entry names relative to a base path and forward
 * slashes. It can add an info.txt of properties and a toDelete.txt list. exportToZip builds a flat
 * archive in a temporary file and returns a stream over it.
 */
package com.fenterix.project.impl.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZipUtils {

	public final static Logger LOG = LoggerFactory.getLogger(ZipUtils.class);

	/**
	 * pipes the input stream to an output stream, taking care of closing
	 * the output stream (careful with System.out)
	 * 
	 * @param in  (does not close the input stream)
	 * @param out
	 * @throws IOException
	 */
	public static void copyStream(ZipInputStream in, OutputStream out) throws IOException {
		checkNonNull(in);
		checkNonNull(out);
		try {
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (IOException ioex) {
			throw ioex;
		} finally {
			out.close();
		}
	}

	/**
	 * Closes an opened ZipEntry.
	 * 
	 * @param pZis
	 */
	public static void closeEntry(final ZipInputStream pZis) {
		try {
			pZis.closeEntry();
		} catch (IOException e) {
			LOG.error(e.getMessage(), e);
		}
	}

	/**
	 * Any entry whose name contains META-INF anywhere, such as a/META-INF/x, is skipped. Other
	 * entries have their path checked against the target folder before anything is created.
	 */
	public static void processZipEntry(final ZipEntry pEntry, final File pTargetDir, final ZipInputStream pZis) throws IOException {

		if (pEntry.getName().contains("META-INF")) {

			LOG.warn("Ignoring META-INF zip entry {}", pEntry.getName());

		} else {

			File file = checkInsideTarget(pTargetDir, buildActualPath(pTargetDir, pEntry));

			if (pEntry.isDirectory()) {
				file.mkdirs();
			} else {

				// first we need to create the folder, if it is not already
				// created!
				file.getParentFile().mkdirs();
				try {
					copyStream(pZis, new FileOutputStream(file));
				} finally {
					// closing the zip entry!
					closeEntry(pZis);
				}
			}
		}
	}
	
	/**
	 * A plain substring test, not a glob: pattern .svn excludes proj/.svn/entries. An empty
	 * pattern array excludes nothing.
	 */
	private static boolean excludeEntry(final String pEntryName, final String ... pExcludePattern) {
		boolean excludeEntry = false;
		for (String  exclude : pExcludePattern) {
			if(pEntryName.contains(exclude)){
				excludeEntry = true;
				break;
			}
		}
		
		return excludeEntry;
	}
	

	/**
	 * Unpacks the zip File into the destFile folder
	 * 
	 * @param zipFile
	 * @param destFile
	 * @throws IOException
	 */
	public static void unzip(final InputStream zipFile, final File destFile) throws IOException {
		unzip(zipFile, destFile, new String[0]);
	}

	/**
	 * Unpacks the zip File into the destFile folder.
	 * 
	 * @param zipFile
	 *            The zip file.
	 * @param destFile
	 *            The target dir.
	 * @param pExcludePattern
	 * @throws IOException
	 */
	public static void unzip(final InputStream zipFile, final File destFile, final String ... pExcludePattern) throws IOException {
		// The stream is closed here, so callers may pass a new one without keeping it.
		try (ZipInputStream zis = new ZipInputStream(zipFile)) {
			// A folder as first entry is created here without the META-INF test; a file as first
			// entry goes through processZipEntry like the rest.
			ZipEntry firstEntry = zis.getNextEntry();
		
			if(!excludeEntry(firstEntry.getName(), pExcludePattern)){
				if (firstEntry.isDirectory()) {
					File rootEntry = checkInsideTarget(destFile, buildActualPath(destFile, firstEntry));
					rootEntry.mkdirs();
				} else {
					processZipEntry(firstEntry, destFile, zis);
				}
			}
	
		
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				if(!excludeEntry(entry.getName(), pExcludePattern)){
					processZipEntry(entry, destFile, zis);
				}
			}
		}
	}

	/**
	 * Entry names are relative to origin's absolute path, so origin itself is not an entry. An
	 * excluded folder name skips its whole subtree, and patterns are matched against simple names
	 * only. info.txt is written after all files.
	 */
	public static void zip(final File origin, final File destFile, final Properties info, final String ... pExcludePattern) throws IOException {
		
		FileOutputStream dest = new FileOutputStream(destFile);
		BufferedOutputStream bos = new BufferedOutputStream(dest);
		ZipOutputStream out = new ZipOutputStream(bos);

		try {
			addDirectoryToZip(origin, out, origin.getAbsolutePath(), pExcludePattern);
			
			if (info != null) {
				// information (info.txt)
				ZipEntry entry = new ZipEntry("info.txt");
				out.putNextEntry(entry);

				// store flushes but leaves the stream open, so the zip stream can still be
				// finished and closed after it.
				info.store(out, "");
				
			}
			
			out.close();
			bos.close();
		} finally {
			dest.close();
		}
	}

	/**
	 * Entry names drop basedir plus one separator, e.g. basedir /p and file /p/a/b.txt give
	 * a/b.txt. Every file path must therefore start with basedir and a separator; null entries and
	 * folders are skipped.
	 */
	public static void zip(final String basedir,final Collection<File> origin,final File destFile, final Properties info, final Collection<String> toDelete) throws IOException {
		BufferedInputStream oring = null;

		FileOutputStream dest = new FileOutputStream(destFile);
		BufferedOutputStream bos = new BufferedOutputStream(dest);
		ZipOutputStream out = new ZipOutputStream(bos);
			
		FileInputStream fi = null;
		try {
			for (File file: origin) {
				if (file == null || file.isDirectory())
					continue;
				
				ZipEntry entry = new ZipEntry(file.getPath().substring(basedir.length() + 1).replace('\\', '/'));
				out.putNextEntry(entry);
				fi = new FileInputStream(file);
				try {
					oring = new BufferedInputStream(fi, 256);

					byte data[] = new byte[256];

					int count;
					while ((count = oring.read(data, 0, 256)) != -1) {
						out.write(data, 0, count);
					}
					oring.close();
				} finally {
					fi.close();
				}
			}
		
			if (info != null) {
				// information (info.txt)
				ZipEntry entry = new ZipEntry("info.txt");
				out.putNextEntry(entry);

				info.store(out, "");
			}
			
			if (toDelete != null) {
				// The file to delete (toDelete.txt)
				ZipEntry entry = new ZipEntry("toDelete.txt");
				out.putNextEntry(entry);
				
				// Flushed after each line so the text reaches the entry before out is closed;
				// closing the writer would close out too.
				PrintWriter pw = new PrintWriter(out);
				for (String s: toDelete) {
					pw.println(s);
					pw.flush();
				}
			}
			
			out.close();
			bos.close();
		} finally {
			dest.close();
		}

	}

	/**
	 * Packs a complete directory structure
	 * 
	 * @param dir
	 * @param out
	 * @param path
	 * @param pExcludePattern
	 *            Files that shouldn't be compressed.
	 * @throws IOException
	 */
	private static void addDirectoryToZip(final File dir, final ZipOutputStream out, final String path, final String ... pExcludePattern) throws IOException {

		BufferedInputStream oring = null;
		FileInputStream fi = null;

		if (dir.listFiles() != null)
			for (File file : dir.listFiles()) {

				if (file.isDirectory()) {
					if(!excludeEntry(file.getName(), pExcludePattern))
						addDirectoryToZip(file, out, path, pExcludePattern);
				} else {
					
					if(!excludeEntry(file.getName(), pExcludePattern)){
						ZipEntry entry = new ZipEntry(file.getPath().substring(path.length() + 1).replace('\\', '/'));
						
						out.putNextEntry(entry);
						fi = new FileInputStream(file);
						try {
							oring = new BufferedInputStream(fi, 256);
							
							byte data[] = new byte[256];
							int count;
							
							while ((count = oring.read(data, 0, 256)) != -1) {
								out.write(data, 0, count);
							}
							
							oring.close();
						} finally {
							fi.close();
						}
					}
				}

			}
	}

	/**
	 * Entries use bare file names, so two files with the same name cause a ZipException. That
	 * exception, like any IOException, makes the method return null. The temporary file is deleted
	 * on JVM exit, and the caller must close the returned stream.
	 */
	public static InputStream exportToZip(final File... files) {
		
		InputStream is = null;
		
		try{
			File zipFile = File.createTempFile("exportToZip", ".zip");
			zipFile.deleteOnExit();
			
			FileOutputStream fos = new FileOutputStream(zipFile);
			try {
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				ZipOutputStream out = new ZipOutputStream(bos);

				BufferedInputStream origin = null;
				FileInputStream fi = null;
				for (File file : files) {
					if (file == null || file.isDirectory()) {
						continue;
					}

					ZipEntry entry = new ZipEntry(file.getName());
					out.putNextEntry(entry);
					fi = new FileInputStream(file);
					try {
						origin = new BufferedInputStream(fi, 256);
						
						byte data[] = new byte[256];	
						
						int count;
						while ((count = origin.read(data, 0, 256)) != -1) {
							out.write(data, 0, count);
						}
						
						origin.close();
					} finally {
						fi.close();
					}
				}

				out.close();
				bos.close();
			} finally {
				fos.close();
			}
			
			is = new FileInputStream(zipFile);
	
		} catch (IOException ioe){}

		return is;
	}
	

	/**
	 * The entry name is joined as it is and may contain .. segments, which is why callers pass the
	 * result through checkInsideTarget.
	 */
	public static File buildActualPath(final File pTargetDir, final ZipEntry pEntry) {
		return new File(String.format("%s%s%s", pTargetDir.getAbsolutePath(), File.separator, pEntry.getName()));
	}

	/**
	 * Canonical paths resolve .. and links. Example: target /t and entry ../x give /x, which fails
	 * the /t/ prefix test. Adding the separator keeps /t2 from matching /t, and a path equal to
	 * the target folder is allowed.
	 */
	private static File checkInsideTarget(final File pTargetDir, final File pFile) throws IOException {
		String base = pTargetDir.getCanonicalPath();
		String path = pFile.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!path.equals(base) && !path.startsWith(prefix)) {
			throw new IOException("Zip entry is outside of the target dir: " + pFile.getPath());
		}
		return pFile;
	}

	
	/**
	 * Checks if the given parameter is null, and throws a runtime exception, if
	 * so.
	 * 
	 * @param <T>
	 * @param pParam
	 * @return
	 */
	public static <T> T checkNonNull(final T pParam) {
		if (pParam == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return pParam;
	}

}
