package com.lordalix.hinotes.util.record;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

/**
 * 音频工具类
 */

public class AudioUtils {

    /**
     * Joins the inputs into output in order. The first input is copied whole, and each later input
     * loses its first 6 bytes, the header that skips. An IOException on one input is printed and
     * the loop moves on to the next. The method always returns true.
     */
    public static boolean amrCatch(String[] inputs, String output, boolean deleteInputs) {
        byte[] buffer = null;
        File file = new File(output);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < inputs.length; ++i) {
            File af = new File(inputs[i]);
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(af);
                int size = fis.available();
                // The buffer is sized from available(), and later inputs write from offset 6. A
                // 100-byte second file therefore contributes 94 bytes.
                buffer = new byte[size];
                if (i == 0) {
                    while (fis.read(buffer) != -1) {
                        fileOutputStream.write(buffer, 0, buffer.length);
                    }
                } else {
                    while (fis.read(buffer) != -1) {
                        fileOutputStream.write(buffer, 6, buffer.length - 6);
                    }
                }
                fileOutputStream.flush();
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Inputs are deleted only when deleteInputs is true, and only after the output stream is
        // closed. Paths that no longer exist are passed over.
        if (deleteInputs) {
            for (int i = 0; i < inputs.length; ++i) {
                File af = new File(inputs[i]);
                if (af.exists()) {
                    af.delete();
                }
            }
        }

        return true;
    }

    /**
     * Same concatenation as amrCatch, in 512-byte chunks, writing only the count each read
     * returns. Returns false if any file cannot be opened or read, and true after the output is
     * closed.
     */
    public static boolean merge(String[] amrFiles, String newAamrFl) {
        try {
            FileOutputStream fos = new FileOutputStream(newAamrFl);
            for (int i = 0, len = amrFiles.length; i < len; i++) {
                File file = new File(amrFiles[i]);
                FileInputStream fis = new FileInputStream(file);
                // 跳过文件的引导格式字节即文件格式的前6个字节。
                if (i > 0) {
                    // Skips the 6 header bytes one read() at a time. A third file of 1006 bytes
                    // adds 1000 bytes.
                    for (int j = 0; j < 6; j++) {
                        fis.read();
                    }
                }
                byte[] buffer = new byte[512];
                int length = 0;
                while ((length = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
                fis.close();
                fos.flush();
            }
            fos.flush();
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 合并文件
     *
     * @param files
     *            需要合并的文件的路径
     * @param newAamrFl
     *            输出文件路径
     */

    public static void mergeFiles2(String[] files, String newAamrFl) {
        FileChannel outChannel = null;
        try {
            FileOutputStream fos = new FileOutputStream(newAamrFl);
            outChannel = fos.getChannel();
            for (String file : files) {
                FileChannel inChannel = new FileInputStream(file).getChannel();
                // Copies every file whole, including each header, and overwrites any existing
                // output.
                inChannel.transferTo(0, inChannel.size(), outChannel);
                inChannel.close();
            }
            fos.close();
            outChannel.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Skips the header of every input after the first by seeking to offset 6. An existing output
     * file is overwritten, and exceptions are only printed.
     */
    public static void mergeFiles3(String[] amrFiles, String newAamrFl) {
        RandomAccessFile raf = null;
        try {
            FileOutputStream fos = new FileOutputStream(newAamrFl);
            for (int i = 0; i < amrFiles.length; i++) {
                raf = new RandomAccessFile(amrFiles[i], "r");
                if (i != 0) {
                    raf.seek(6);
                }
                byte[] buffer = new byte[8192];
                int len = 0;
                while ((len = raf.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            }
            raf.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将第二个文件去掉前6个字节后追加到第一个文件
     *
     * @param files
     *            目标文件与源文件的路径
     */

    public static void mergeFiles4(String[] files) {
        try {
            String targetAMRFileName = files[0];
            String srcAMRFileName = files[1];
            File targetFile = new File(targetAMRFileName);
            // The true flag opens the target in append mode, so its own header and data stay
            // first.
            FileOutputStream fOut = new FileOutputStream(targetFile, true);
            File srcFile = new File(srcAMRFileName);
            FileInputStream fis = new FileInputStream(srcFile);
            // The whole source is read into memory, and its length is cast to int. A source
            // shorter than 6 bytes gives a negative array size, which the catch swallows.
            int srcFileBuffLength = (int) srcFile.length();
            byte[] buffBytes = new byte[srcFileBuffLength];
            fis.read(buffBytes);
            int amrHeaderLength = 6;
            int copyBuffLength = srcFileBuffLength - amrHeaderLength;
            byte[] copyBuffBytes = new byte[copyBuffLength];
            for (int i = amrHeaderLength; i < srcFileBuffLength; i++) {
                copyBuffBytes[i - amrHeaderLength] = buffBytes[i];
            }
            // 将源文件内容追加到目标文件中
            fOut.write(copyBuffBytes);
            new File(srcAMRFileName);

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     *
     * @param amrFiles
     *            要合并的文件列表
     * @param newAamrFl
     *            新合并的文件
     */
    public static void uniteAMRFile(String[] amrFiles, String newAamrFl) {
        // Same seek-past-6-bytes merge as mergeFiles3, except that exceptions are dropped without
        // output.
        try {
            File _amrFile = new File(newAamrFl);
            FileOutputStream _amrFileOutputStream = new FileOutputStream(_amrFile);
            RandomAccessFile raf = null;
            for (int i = 0; i < amrFiles.length; i++) {
                raf = new RandomAccessFile(amrFiles[i], "r");
                if (i != 0) {
                    raf.seek(6);
                }
                byte[] buffer = new byte[8192];
                int len = 0;
                while ((len = raf.read(buffer)) != -1) {
                    _amrFileOutputStream.write(buffer, 0, len);
                }
            }
            raf.close();
            _amrFileOutputStream.close();
        } catch (Exception e) {
        }
    }



}
