/*
 * Stand-in for the Baidu OCR sample's FileUtil (com.baidu.aip.ocr, not served).
 */
package com.baidu.aip.ocr;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtil {

    public static byte[] readFileByBytes(String filePath) throws IOException {
        return Files.readAllBytes(Paths.get(filePath));
    }
}
