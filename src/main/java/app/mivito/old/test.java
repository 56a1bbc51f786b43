/*
 * Two tar helpers built on Apache Commons Compress. test writes the listed files into a
 * gzip-compressed tar at filename, and does so only on API 26 or higher. unArchive reads a tar
 * stream that is not gzip-decoded and recreates its entries as directories and files at absolute
 * paths.
 */
package app.mivito.old;

import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveOutputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.apache.commons.compress.utils.IOUtils;

public class test {

    void test(String filename, String[] files) {

        // Files and Paths need API 26; on older versions the method returns without doing
        // anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The streams nest file, gzip, tar. try-with-resources closes them innermost first, so
            // the tar and gzip streams finish writing before the file closes.
            try (OutputStream fo = Files.newOutputStream(Paths.get(filename))) {
                try (OutputStream gzo = new GzipCompressorOutputStream(fo)) {
                    try (ArchiveOutputStream o = new TarArchiveOutputStream(gzo)) {

                        for (String name : files) {
                            File f = new File(name);
                            // The entry name is the text after the last slash, so "a/b/c.txt" is
                            // stored as "c.txt". A name with no slash gives lastIndexOf of -1, so
                            // substring(0) keeps it whole. Two paths with the same last part
                            // produce duplicate entry names.
                            String entryName = name.substring(name.lastIndexOf("/") + 1);
                            ArchiveEntry tarEntry = o.createArchiveEntry(f, entryName);
                            o.putArchiveEntry(tarEntry);
                            // Directories and other non-files get a header only; data is copied
                            // only for regular files.
                            if (f.isFile()) {
                                try (InputStream i = Files.newInputStream(f.toPath())) {
                                    IOUtils.copy(i, o);
                                }
                            }
                            // Each entry must be closed before the next putArchiveEntry.
                            o.closeArchiveEntry();
                        }
                        o.finish();
                    }
                }
            } catch (IOException e) {
                // The error is logged, then rethrown unchecked, so callers need no throws clause
                // but still see the failure.
                e.printStackTrace();
                throw new UncheckedIOException(e);
            }
        }

    }

    void unArchive() throws IOException {
        String dir = "";
        InputStream fileInputStream = Files.newInputStream(Paths.get(dir));
        try (TarArchiveInputStream tarInput = new TarArchiveInputStream(fileInputStream)) {
            TarArchiveEntry currentEntry = tarInput.getNextTarEntry();

            long entrysize = currentEntry == null ? 0 : currentEntry.getSize();
            byte[] byteContent = new byte[(int) entrysize];


            for (TarArchiveEntry entry = currentEntry; entry != null; entry = tarInput.getNextTarEntry()) {
                // Entries whose data the stream cannot read are skipped without error.
                if (!tarInput.canReadEntryData(entry)) {
                    continue;
                }
                // The leading slash makes every entry path absolute, so "a/b.txt" is written to
                // "/a/b.txt".
                String name = "/" + entry.getName();
                File f = new File(name);
                if (entry.isDirectory()) {
                    if (!f.isDirectory() && !f.mkdirs()) {
                        throw new IOException("failed to create directory " + f);
                    }
                } else {
                    File parent = f.getParentFile();
                    // An existing parent directory passes the isDirectory check, so mkdirs runs
                    // only when the directory is missing, and a failed create throws.
                    if (!parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("failed to create directory " + parent);
                    }
                    try (OutputStream out = Files.newOutputStream(f.toPath())) {
                        // The copy stops at the current entry's end, because the tar stream
                        // reports end of data at each entry boundary.
                        IOUtils.copy(tarInput, out);
                    }
                }
            }
        }
    }
}
