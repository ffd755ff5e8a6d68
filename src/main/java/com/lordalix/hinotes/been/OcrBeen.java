/*
 * Holds an OCR response parsed by Jackson: a request id and a list of text detections, each with
 * recognised text, a confidence value, an advanced-info string and polygon outlines made of
 * integer X/Y points. JsonProperty pins each field to its capitalised JSON key, and ignoreUnknown
 * on all three classes lets extra keys in the response pass without failing the parse. Keys absent
 * from the input leave the matching field null, so callers check before unboxing Confidence or a
 * coordinate.
 */
package com.lordalix.hinotes.been;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OcrBeen {

    @JsonProperty("RequestId")
    private String RequestId;

    @JsonProperty("TextDetections")
    private List<TextDetectionsDTO> TextDetections;

    public String getRequestId() {
        return RequestId;
    }

    public List<TextDetectionsDTO> getTextDetections() {
        return TextDetections;
    }

    public void setRequestId(String requestId) {
        RequestId = requestId;
    }

    public void setTextDetections(List<TextDetectionsDTO> textDetections) {
        TextDetections = textDetections;
    }

    /**
     * Serializable, so a single detection can be written with Java serialization on its own even
     * though the enclosing OcrBeen does not implement Serializable.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TextDetectionsDTO implements Serializable {
        @JsonProperty("AdvancedInfo")
        private String AdvancedInfo;
        @JsonProperty("Confidence")
        private Integer Confidence;
        @JsonProperty("DetectedText")
        private String DetectedText;
        @JsonProperty("Polygon")
        private List<PolygonDTO> Polygon;
        /**
         * The element type is left open, so Jackson fills this list with its default untyped
         * values such as maps, lists, strings and numbers.
         */
        @JsonProperty("WordPolygon")
        private List<?> WordPolygon;

        /**
         * One vertex of a detection outline; Polygon keeps its points in the order they arrive in
         * the JSON array.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class PolygonDTO implements Serializable{
            @JsonProperty("X")
            private Integer X;
            @JsonProperty("Y")
            private Integer Y;

            public Integer getX() {
                return X;
            }

            public Integer getY() {
                return Y;
            }

            public void setX(Integer x) {
                X = x;
            }

            public void setY(Integer y) {
                Y = y;
            }
        }

        public String getAdvancedInfo() {
            return AdvancedInfo;
        }

        public Integer getConfidence() {
            return Confidence;
        }

        public String getDetectedText() {
            return DetectedText;
        }

        public List<PolygonDTO> getPolygon() {
            return Polygon;
        }

        public List<?> getWordPolygon() {
            return WordPolygon;
        }

        public void setAdvancedInfo(String advancedInfo) {
            AdvancedInfo = advancedInfo;
        }

        public void setConfidence(Integer confidence) {
            Confidence = confidence;
        }

        public void setDetectedText(String detectedText) {
            DetectedText = detectedText;
        }

        public void setPolygon(List<PolygonDTO> polygon) {
            Polygon = polygon;
        }

        public void setWordPolygon(List<?> wordPolygon) {
            WordPolygon = wordPolygon;
        }
    }
}
