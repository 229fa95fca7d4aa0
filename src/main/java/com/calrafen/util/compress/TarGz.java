/*
 * Builds and unpacks .tar.gz archives in two passes through an intermediate tar file on disk. To
 * compress, tarFile writes a file or directory tree into a tar, gzipFile streams that tar through
 * gzip, and the tar is then deleted; compressFiles does the same for a list of files into a named
 * archive. To decompress, getTarFile derives the intermediate tar path, ungzip writes it, and
 * untar extracts it into a folder, refusing entries that would land outside it, before the tar is
 * deleted. getTypeFile derives archive names from source and target, and every copy loop uses the
 * shared 8192-byte buffer.
 */
package com.calrafen.util.compress;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.apache.commons.lang3.StringUtils;

public class TarGz {

    private static final String TAR_EXTENSION = ".tar";
    private static final String GZ_EXTENSION = TAR_EXTENSION + ".gz";

    /**
     * Buffer size shared by every copy loop here.
     */
    private static int BUFFER_SIZE = 8192;
	
	/**
	 * A target that already ends with the extension (case-insensitive) is used as is. Otherwise
	 * the last extension (or a whole ".tar.gz") is swapped. For example, target /data/report.txt
	 * with ".tar" gives /data/report.tar, /data/report.tar.gz with ".tar" gives /data/report.tar,
	 * and /data/report.tar with ".tar.gz" gives /data/report.tar.gz. For a
	 * directory target, the source name is placed inside that directory.
	 */
	private static File getTypeFile (File source, File target, String extension) throws IOException {
        if (target.getName().toLowerCase().endsWith(extension)) {
        	return target;
        }
        
        String tName = target.isDirectory() ? source.getName() : target.getName();
        // A name with no dot gives index -1 and is kept whole, so "notes" with ".tar" becomes
        // "notes.tar".
        int index = tName.toLowerCase().endsWith(GZ_EXTENSION) ? tName.length() - GZ_EXTENSION.length() : tName.lastIndexOf('.');
        
        // A directory target keeps the archive inside that directory; a file target puts it beside
        // the target, in its parent.
        return new File((target.isDirectory() ? target.getCanonicalPath() : target.getParentFile().getCanonicalPath()) + File.separatorChar + (index < 0 ? tName : tName.substring(0, index)) + extension);
	}
	
	private static File getTarFile (File compress) throws IOException {
        if (compress.getName().toLowerCase().endsWith(TAR_EXTENSION)) {
            return compress;
        } else if (compress.getName().toLowerCase().endsWith(GZ_EXTENSION)) {
        	return getTarFile(new File(StringUtils.removeEnd(compress.getCanonicalPath(), GZ_EXTENSION)));
        }
        
        // Any other name swaps its last extension, so /x/a.tgz maps to /x/a.tar.
        return getTypeFile(compress, compress, TAR_EXTENSION);
	}

    /**
     * Ajoute un fichier ou un repertoire (recursivement) a l'archive tar.
     *
     * @param out                 l'archive tar
     * @param parentFolder        le prefixe du nom des entrees
     * @param file                le fichier ou repertoire a ajouter
     * @param inclureParentFolder si le repertoire lui-meme doit etre ajoute comme entree
     * @throws IOException
     */
    private static void tarFile(TarArchiveOutputStream out, String parentFolder, File file, boolean inclureParentFolder) throws IOException {

        String zipName = "";

        // A directory added without its own entry leaves zipName empty, so its children get
        // unprefixed names. Example: folder logs holding a.txt gives the entry "a.txt"; with the
        // flag set it gives "logs/" and "logs/a.txt".
        if (file.isDirectory() && !inclureParentFolder) {
        } else {
            // The trailing slash marks the entry as a directory in the tar.
            zipName = parentFolder + file.getName() + (file.isDirectory() ? "/" : "");

            TarArchiveEntry entry = new TarArchiveEntry(file, zipName);

            entry.setSize(file.length());
            entry.setModTime(file.lastModified());

            // putArchiveEntry must come before the content bytes and closeArchiveEntry after them,
            // even for a directory with no content.
            out.putArchiveEntry(entry);
            if (!file.isDirectory()) {

                // Arquivo
                try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                    byte[] buf = new byte[BUFFER_SIZE];
                    int bytesRead;

                    while (-1 != (bytesRead = in.read(buf))) {
                        out.write(buf, 0, bytesRead);
                    }
                }
            }
            out.closeArchiveEntry();
        }

        if (file.isDirectory()) {
            File tf[] = file.listFiles();
            for (File element: tf) {
                // Children always pass true, so every subdirectory below the top one gets its own
                // entry.
                tarFile(out, zipName, element, true);
            }
        }
    }

    /**
     * Compresse un fichier ou un repertoire
     *
     * @param file
     * @param target
     * @param inlureParentFolder
     * @param deleteFileAfter
     * @throws IOException
     */
    public static void compress(File file, File target, boolean inlureParentFolder, boolean deleteFileAfter) throws IOException {
    	// The canonical form gives a path such as "." a real name for getName and getTypeFile.
    	file = file.getCanonicalFile();
    	
        // Example: compressing /data/logs into target /data yields /data/logs.tar here, then
        // /data/logs.tar.gz below.
        File tarFile = getTypeFile(file, target.getCanonicalFile(), TAR_EXTENSION);
        
        try (TarArchiveOutputStream tarOut = new TarArchiveOutputStream(new FileOutputStream(tarFile))) {
            // GNU long-name mode lets entry names exceed the 100-character tar header field. Star
            // big-number mode lets sizes exceed the octal header fields, as for files over 8 GiB.
            tarOut.setLongFileMode(TarArchiveOutputStream.LONGFILE_GNU);
            tarOut.setBigNumberMode(TarArchiveOutputStream.BIGNUMBER_STAR);
            
            tarFile(tarOut, "", file, inlureParentFolder);
        }
        // Closing the block writes the end-of-archive records. The tar must be complete before its
        // bytes are gzipped.
        
        File gzFile = getTypeFile(file, tarFile.getCanonicalFile(), GZ_EXTENSION);
        
        try (GzipCompressorOutputStream gzOut = new GzipCompressorOutputStream(new FileOutputStream(gzFile))) {
            gzipFile(gzOut, "", tarFile);
        }
        
        // Reached only once the gzip stream has closed, so the archive is complete before the tar
        // is removed.
        tarFile.delete();
        
        // The source is removed only after both archive steps succeeded.
        if (deleteFileAfter) {
        	file.delete();        	
        }
    }
    
    /**
     * The archive name is used exactly as given; no extension is derived.
     */
    public static void compressFiles (Collection<File> files, File archive, boolean deleteSourceFile) throws IOException {
        File saveFolder = archive.getParentFile();                
        // The temporary tar sits in the archive's folder; if archive has no parent, createTempFile
        // falls back to the system temporary directory.
        File tarFile = File.createTempFile("TMP_", TAR_EXTENSION, saveFolder);
        try {
	        // Archive TAR
        	try (FileOutputStream fosTar = new FileOutputStream(tarFile); TarArchiveOutputStream tarOut = new TarArchiveOutputStream(fosTar);) {
		        tarOut.setLongFileMode(TarArchiveOutputStream.LONGFILE_GNU);
		        tarOut.setBigNumberMode(TarArchiveOutputStream.BIGNUMBER_STAR);
		        
		        for (File file: files) {
		        	// Only regular files are added; directories and missing paths are skipped
		        	// without error.
		        	if (file.isFile()) {
		        		// Entry names keep the file's parent path as given: /var/log/app.log
		        		// becomes the entry "/var/log/app.log", and a bare name gets no prefix.
		        		String parentFolder = file.getParent() == null ? "" : file.getParent() + File.separator;
		        		tarFile(tarOut, parentFolder, file, Boolean.FALSE);
		        	}
		        }
        	}
	        
	        // Archive GZ
        	try (FileOutputStream fosGz = new FileOutputStream(archive); GzipCompressorOutputStream gzOut = new GzipCompressorOutputStream(fosGz);) {
	        	gzipFile(gzOut, "", tarFile);
	        }

	        // Suppression des fichiers sources
	        if (deleteSourceFile) {
		        for (File file: files) {
		        	if (file.isFile()) {
		        		file.delete();
		        	}
		        }
	        }
        } finally {
        	// Runs on success and on failure, so the temporary tar never outlives the call.
        	tarFile.delete();
        }
    }

    private static void gzipFile(GzipCompressorOutputStream gzOut, String parentFolder, File gzFile) throws IOException {
    	// A missing input writes nothing, leaving a gzip stream with no content.
    	if (gzFile.exists()) {
	        try (InputStream in = new BufferedInputStream(new FileInputStream(gzFile))) {
	        
		        final byte[] buffer = new byte[BUFFER_SIZE];
		        int n = 0;
		        while (-1 != (n = in.read(buffer))) {
		            gzOut.write(buffer, 0, n);
		        }
	        }
    	}
    }

    /**
     * Compresse un fichier ou un repertoire
     *
     * @param file    Chemin vers le fichier ou repertoire a compresser
     * @throws IOException
     */
    public static void compress(File file) throws IOException {
        // The archive goes beside the file or folder, never inside the folder it compresses.
        compress(file, file.getCanonicalFile().getParentFile());
    }

    public static void compress(File file, File target) throws IOException {
        // Keeps the source, and for a directory adds only its contents, with no entry for the
        // directory itself.
        compress(file, target, false, false);
    }

    public static void compress(String fileName, String targetName) throws IOException {
        compress(new File(fileName), new File(targetName));
    }

    public static void compress(String fileName) throws IOException {
        compress(new File(fileName));
    }

    private static void untar(File file, File folder, boolean deleteFileAfter) throws IOException {
    	try (TarArchiveInputStream zis = new TarArchiveInputStream(new BufferedInputStream(new FileInputStream(file.getCanonicalFile())))) {
            ArchiveEntry entry;
            while (null != (entry = zis.getNextEntry())) {
                String folderPath = folder.getCanonicalPath();
                File outFile = new File(folderPath, entry.getName());
                // refuse les entrees qui sortiraient du repertoire cible
                String outPath = outFile.getCanonicalPath();
                // Both the exact folder and a prefix ending in the separator are checked. With
                // folder /data/out, the entry "../x" resolving to /data/x is refused, as is
                // /data/outside, which only shares the text prefix.
                if (!outPath.equals(folderPath) && !outPath.startsWith(folderPath + File.separator)) {
                    throw new IOException("Entree d'archive hors du repertoire cible : " + entry.getName());
                }
                // A file already at the entry path is deleted before it is rewritten.
                if (outFile.exists()) {
                    outFile.delete();
                }
                if (entry.isDirectory()) {
                    outFile.mkdirs();
                } else {
                    // Parent folders are created even when the archive holds no entry for them.
                    outFile.getParentFile().mkdirs();
                    try (OutputStream fos = new BufferedOutputStream(new FileOutputStream(outFile));) {
                        byte[] buf = new byte[BUFFER_SIZE];

                        int bytesRead;

                        while (-1 != (bytesRead = zis.read(buf))) {
                            fos.write(buf, 0, bytesRead);
                        }
                    } catch (IOException ioe) {
                        // The partial file is removed before the error propagates; entries already
                        // extracted stay in place.
                        outFile.delete();
                        throw ioe;
                    }
                }
            }
        }

        // Reached only when every entry extracted without error.
        if (deleteFileAfter) {
        	file.delete();        	
        }
    }
    
    public static void decompress(File compress, File target, boolean deleteZipAfter) throws IOException {
    	// The tar is written beside the archive: /x/a.tar.gz decompresses through /x/a.tar.
    	File tarFile = getTarFile(compress);
    	ungzip(compress, tarFile);
    	// The intermediate tar is always removed once extraction succeeds; deleteZipAfter removes
    	// the compressed archive too.
    	untar(tarFile, target, true);
    	if (deleteZipAfter) {
    		compress.delete();
    	}
    }

    private static void ungzip(File file, File target) throws IOException {
        // Overwrites the target if it exists; try-with-resources closes the four streams in
        // reverse order of declaration.
        try (final FileInputStream fin = new FileInputStream(file);
            final BufferedInputStream in = new BufferedInputStream(fin);
            final FileOutputStream out = new FileOutputStream(target);
            final GzipCompressorInputStream gzIn = new GzipCompressorInputStream(in)) {
            final byte[] buffer = new byte[BUFFER_SIZE];
            int n = 0;
            while (-1 != (n = gzIn.read(buffer))) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static void decompress(String fileName, String folderName) throws IOException {
        // Keeps the compressed archive.
        decompress(new File(fileName), new File(folderName), false);
    }
    
    public static void decompress(File file, boolean deleteZipAfter) throws IOException {
    	// Extracts into the archive's own folder.
    	decompress(file.getCanonicalFile(), file.getCanonicalFile().getParentFile(), deleteZipAfter);
    }

    public static void decompress(String fileName, boolean deleteZipAfter) throws IOException {
        decompress(new File(fileName), deleteZipAfter);
    }
    
    public static void decompress(File file) throws IOException {
    	// Extracts beside the archive and keeps it.
    	decompress(file, file.getCanonicalFile().getParentFile(), false);
    }

    public static void decompress(String fileName) throws IOException {
    	decompress(new File(fileName));
    }
}
