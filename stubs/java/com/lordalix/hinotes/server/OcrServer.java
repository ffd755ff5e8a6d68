package com.lordalix.hinotes.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the OCR service's general handwriting recognition, which can't be had here: an HTTP
 * server on loopback that takes {"ImageBase64": PNG} (as GeneralHandwritingOCR posts it), recognises
 * the image for real by handing it to Debian's tesseract (package tesseract-ocr, installed by
 * .ci/run), and answers {RequestId, TextDetections: [{DetectedText, Confidence, Polygon: [{X, Y}]}]}
 * with one detection a line of text; a page without text gives no detections.
 */
public class OcrServer {
    static final ObjectMapper JSON = new ObjectMapper();
    final HttpServer server;

    /** Starts the server on the given loopback port (0: any free port). */
    public OcrServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        ObjectNode answer = JSON.createObjectNode();
        int status = 200;
        File image = File.createTempFile("ocr", ".png");
        try {
            String base64 = JSON.readTree(exchange.getRequestBody()).path("ImageBase64").asText();
            Files.write(image.toPath(), Base64.getDecoder().decode(base64));
            answer.put("RequestId", UUID.randomUUID().toString());
            answer.set("TextDetections", lines(tesseract(image)));
        } catch (IOException | IllegalArgumentException | InterruptedException e) {
            status = 400;
            answer.putObject("Error").put("Code", "FailedOperation.ImageDecodeFailed").put("Message", String.valueOf(e.getMessage()));
        } finally {
            image.delete();
        }
        byte[] body = JSON.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** tesseract's TSV of the image: one row a page, block, paragraph, line and word. */
    static List<String[]> tesseract(File image) throws IOException, InterruptedException {
        // local (Sauvola) thresholding: ink stays apart from a coloured page template
        ProcessBuilder command = new ProcessBuilder("tesseract", image.getPath(), "stdout", "-c", "thresholding_method=2", "tsv")
                .redirectError(ProcessBuilder.Redirect.DISCARD);
        // one thread: on all cores a loaded machine takes longer than the app's 10 s client timeout
        command.environment().put("OMP_THREAD_LIMIT", "1");
        Process process = command.start();
        String tsv = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("tesseract could not read the image");
        }
        List<String[]> rows = new ArrayList<>();
        for (String row : tsv.split("\n")) {
            String[] cells = row.split("\t", -1);
            if (cells.length == 12 && !cells[0].equals("level")) {
                rows.add(cells);
            }
        }
        return rows;
    }

    /** The words joined into lines (level 4 rows give each line's box), with their mean confidence. */
    static ArrayNode lines(List<String[]> rows) {
        Map<String, int[]> boxes = new LinkedHashMap<>();
        Map<String, StringBuilder> texts = new LinkedHashMap<>();
        Map<String, float[]> confidences = new LinkedHashMap<>();
        for (String[] cells : rows) {
            String line = cells[2] + "/" + cells[3] + "/" + cells[4];
            if (cells[0].equals("4")) {
                boxes.put(line, new int[]{Integer.parseInt(cells[6]), Integer.parseInt(cells[7]), Integer.parseInt(cells[8]), Integer.parseInt(cells[9])});
            } else if (cells[0].equals("5") && !cells[11].trim().isEmpty()) {
                StringBuilder text = texts.computeIfAbsent(line, key -> new StringBuilder());
                text.append(text.length() > 0 ? " " : "").append(cells[11].trim());
                float[] sum = confidences.computeIfAbsent(line, key -> new float[2]);
                sum[0] += Float.parseFloat(cells[10]);
                sum[1]++;
            }
        }
        ArrayNode detections = JSON.createArrayNode();
        for (Map.Entry<String, StringBuilder> line : texts.entrySet()) {
            int[] box = boxes.get(line.getKey());
            float[] sum = confidences.get(line.getKey());
            ObjectNode detection = detections.addObject();
            detection.put("DetectedText", line.getValue().toString());
            detection.put("Confidence", Math.round(sum[0] / sum[1]));
            ArrayNode polygon = detection.putArray("Polygon");
            int[][] corners = {{box[0], box[1]}, {box[0] + box[2], box[1]}, {box[0] + box[2], box[1] + box[3]}, {box[0], box[1] + box[3]}};
            for (int[] corner : corners) {
                polygon.addObject().put("X", corner[0]).put("Y", corner[1]);
            }
        }
        return detections;
    }
}
