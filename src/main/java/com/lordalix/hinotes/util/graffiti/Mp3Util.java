/*
 * Joins MP3 parts by concatenating the raw bytes of each file, in list order, into one target
 * file; returns true on success and false on an I/O error.
 */
package com.lordalix.hinotes.util.graffiti;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class Mp3Util {
    /**
     * 把多个mp3合并成一个Mp3
     * @param mergerPath
     * @param split
     * @return
     */
    public static boolean mergeMp3(String mergerPath, List<File> split) {
        try {
            File file = new File(mergerPath);
            // Removes an old target so the append-mode stream below starts from an empty file.
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream fos = new FileOutputStream(mergerPath, true);
            FileInputStream fis = null;
            // Copies each part through a 1 MiB buffer until read returns -1.
            byte[] buf = new byte[1024 * 1024];
            for (int i = 0; i < split.size(); i++) {
                File f = split.get(i);
                fis = new FileInputStream(f);
                while (true) {
                    int len = fis.read(buf);
                    if (len == -1) {
                        break;
                    }
                    fos.write(buf, 0, len);
                }
                fis.close();
            }

            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
