/*
 * Supplies static helpers for a vector-drawing and view layer, and leaves animation, margin,
 * property and typeface behaviour to subclasses. Path strings are split by parsePathData into
 * command segments with float arguments, which hasSameShape and deepCopyPath then compare and
 * copy. The AES-CBC helpers mostly log and return empty results instead of throwing, so callers
 * test for emptiness; encryptAndMix and decryptAndUnmix share one fixed hex layout and must change
 * together. getVersionName needs initContext to have stored a context first, and setSuppressLayout
 * keeps the newApiEnabled flag across calls.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every member except postOnMainThread and the abstract hooks is static, so the helpers are called
 * on the class without an instance.
 */
public abstract class DrawableUtils {
    /**
     * Written only by initContext, which sets it once; getVersionName returns "" while it is still
     * null.
     */
    public static Context appContext;
    /**
     * Attribute id lists, one per vector-drawable XML element; Android's obtainStyledAttributes
     * returns values indexed by position in the array passed in, so reordering an entry changes
     * which value each index yields.
     */
    public static final int[] vectorAttrs = {android.R.attr.name, android.R.attr.tint, android.R.attr.height, android.R.attr.width, android.R.attr.alpha, android.R.attr.autoMirrored, android.R.attr.tintMode, android.R.attr.viewportWidth, android.R.attr.viewportHeight};
    public static final int[] groupAttrs = {android.R.attr.name, android.R.attr.pivotX, android.R.attr.pivotY, android.R.attr.scaleX, android.R.attr.scaleY, android.R.attr.rotation, android.R.attr.translateX, android.R.attr.translateY};
    public static final int[] pathAttrs = {android.R.attr.name, android.R.attr.fillColor, android.R.attr.pathData, android.R.attr.strokeColor, android.R.attr.strokeWidth, android.R.attr.trimPathStart, android.R.attr.trimPathEnd, android.R.attr.trimPathOffset, android.R.attr.strokeLineCap, android.R.attr.strokeLineJoin, android.R.attr.strokeMiterLimit, android.R.attr.strokeAlpha, android.R.attr.fillAlpha, android.R.attr.fillType};
    public static final int[] clipPathAttrs = {android.R.attr.name, android.R.attr.pathData, android.R.attr.fillType};
    public static final int[] drawableAttrs = {android.R.attr.drawable};
    public static final int[] animatedVectorAttrs = {android.R.attr.name, android.R.attr.animation};
    /**
     * Fixed four-byte constants, each ending in a zero byte; tagE and tagF hold identical bytes.
     */
    public static final byte[] tagA = {48, 49, 53, 0};
    public static final byte[] tagB = {48, 49, 48, 0};
    public static final byte[] tagC = {48, 48, 57, 0};
    public static final byte[] tagD = {48, 48, 53, 0};
    public static final byte[] tagE = {48, 48, 49, 0};
    public static final byte[] tagF = {48, 48, 49, 0};
    public static final byte[] tagG = {48, 48, 50, 0};
    /**
     * Starts true and is cleared by setSuppressLayout the first time its pre-API-29 call fails
     * with NoSuchMethodError, so later calls on that device skip the attempt.
     */
    public static boolean newApiEnabled = true;

    public abstract ViewPropertyAnimator animateView(View view, int value);

    public abstract int computeMarginWidth(View view, ViewGroup.MarginLayoutParams layoutParams);

    public abstract int getStateCount();

    public abstract float readFloatProperty(VectorProperty property);

    public abstract void setFloatProperty(VectorProperty property, float value);

    public abstract void onStatusChanged(int status);

    public abstract void setTypeface(Typeface typeface);

    /**
     * Handler.post only queues the task on the main looper, so it runs later even when this is
     * called from the main thread; the task gets the value, the constant 1 and this instance.
     */
    public void postOnMainThread(int value) {
        new Handler(Looper.getMainLooper()).post(new DispatchTask2(value, 1, this));
    }

    /**
     * Splits at each ASCII letter except e and E; each segment is a command letter plus its
     * numbers. For example, "M10,20L-5.5.5z" yields M [10, 20], L [-5.5, 0.5] and z []. Separators
     * are commas and spaces, and a '-' or a second '.' also starts a new number. A number that
     * cannot be parsed raises a RuntimeException naming its segment.
     */
    public static PathSegment[] parsePathData(String pathData) {
        ArrayList<PathSegment> segments = new ArrayList<>();
        int start = 0;
        int end;
        // Because start is set to end before end++, each outer pass begins scanning one past the
        // command letter at start, so that letter is never treated as a boundary.
        for (end = 1; end < pathData.length(); end++) {
            // advance to the next command letter; 'e' and 'E' belong to exponents
            for (; end < pathData.length(); end++) {
                char current = pathData.charAt(end);
                // A product of two differences is at most zero only when the character lies
                // between the bounds, so this tests A–Z or a–z; for 'M', (77-90)*(77-65) = -156.
                if (((current - 'Z') * (current - 'A') <= 0 || (current - 'z') * (current - 'a') <= 0) && current != 'e' && current != 'E') {
                    break;
                }
            }
            String segment = pathData.substring(start, end).trim();
            if (!segment.isEmpty()) {
                float[] values;
                if (segment.charAt(0) != 'z' && segment.charAt(0) != 'Z') {
                    try {
                        // Every number uses at least one character, so the segment length is an
                        // upper bound on the count; resizeFloatArray trims the unused tail
                        // afterwards.
                        float[] parsed = new float[segment.length()];
                        int length = segment.length();
                        int count = 0;
                        // Index 0 is the command letter, so number scanning starts at 1.
                        int numberStart = 1;
                        while (numberStart < length) {
                            boolean afterExponent = false;
                            boolean seenDot = false;
                            boolean endOfNumber = false;
                            // the character that ended the number also starts the next one
                            boolean nextStartsHere = false;
                            int numberEnd;
                            for (numberEnd = numberStart; numberEnd < segment.length(); numberEnd++) {
                                char current = segment.charAt(numberEnd);
                                if (current != ' ') {
                                    if (current != 'E' && current != 'e') {
                                        switch (current) {
                                            case ',':
                                                afterExponent = false;
                                                endOfNumber = true;
                                                break;
                                            case '-':
                                                // A '-' that is not the first character of the
                                                // number and does not follow an exponent letter ends
                                                // the number and starts the next one: "10-5" gives
                                                // 10 and -5, while "1e-5" stays a single number.
                                                if (numberEnd != numberStart && !afterExponent) {
                                                    afterExponent = false;
                                                    endOfNumber = true;
                                                    nextStartsHere = true;
                                                    break;
                                                }
                                                afterExponent = false;
                                                break;
                                            case '.':
                                                // seenDot is reset for every number, so ".5.5" gives
                                                // 0.5 and then 0.5, the second dot opening the
                                                // second number.
                                                if (!seenDot) {
                                                    afterExponent = false;
                                                    seenDot = true;
                                                    break;
                                                }
                                                afterExponent = false;
                                                endOfNumber = true;
                                                nextStartsHere = true;
                                                break;
                                            default:
                                                afterExponent = false;
                                                break;
                                        }
                                    } else {
                                        afterExponent = true;
                                    }
                                } else {
                                    // A space ends the number and is skipped, while the empty
                                    // range left by runs such as ", " is dropped by the check
                                    // below.
                                    afterExponent = false;
                                    endOfNumber = true;
                                }
                                if (endOfNumber) {
                                    break;
                                }
                            }
                            // The range is empty when a separator follows another separator or
                            // ends the segment, and then nothing is stored.
                            if (numberStart < numberEnd) {
                                parsed[count] = Float.parseFloat(segment.substring(numberStart, numberEnd));
                                count++;
                            }
                            // For '-' or a repeated '.', the ending character belongs to the next
                            // number, so scanning restarts on it instead of skipping it.
                            if (nextStartsHere) {
                                numberStart = numberEnd;
                            } else {
                                numberStart = numberEnd + 1;
                            }
                        }
                        values = resizeFloatArray(parsed, count);
                    } catch (NumberFormatException e) {
                        // Float.parseFloat rejects text such as "1e" or a lone "-"; the segment
                        // text is put in the message to locate the bad input.
                        throw new RuntimeException(MiscUtils.concatThree("error in parsing \"", segment, "\""), e);
                    }
                } else {
                    // A close command takes no numbers, so any characters after z or Z in its
                    // segment are ignored.
                    values = new float[0];
                }
                segments.add(new PathSegment(segment.charAt(0), values));
            }
            start = end;
        }
        // When the last command letter is the final character, the outer loop exits before the
        // inner scan can add it, so it is added here with no numbers.
        if (end - start == 1 && start < pathData.length()) {
            char command = pathData.charAt(start);
            segments.add(new PathSegment(command, new float[0]));
        }
        return segments.toArray(new PathSegment[0]);
    }

    /**
     * Copies the first min(newLength, source.length) values into a new array and leaves the rest
     * as 0.0: a source of length 3 resized to 5 ends with two zeros, and a source of length 10
     * resized to 3 keeps only the first three. A negative length throws IllegalArgumentException.
     */
    public static float[] resizeFloatArray(float[] source, int newLength) {
        if (newLength < 0) {
            throw new IllegalArgumentException();
        }
        if (source.length < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int min = Math.min(newLength, source.length);
        float[] resized = new float[newLength];
        System.arraycopy(source, 0, resized, 0, min);
        return resized;
    }

    /**
     * True only when both arrays are non-null, equally long, and each pair of segments has the
     * same command type and argument count. Argument values are not compared, so the paths can
     * still be matched position by position.
     */
    public static boolean hasSameShape(PathSegment[] first, PathSegment[] second) {
        if (first == null || second == null) {
            return false;
        }
        if (first.length != second.length) {
            return false;
        }
        for (int i = 0; i < first.length; i++) {
            if (first[i].type != second[i].type || first[i].params.length != second[i].params.length) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a new array holding a new PathSegment per element from the copy constructor, so
     * replacing elements of the result leaves the source array unchanged.
     */
    public static PathSegment[] deepCopyPath(PathSegment[] source) {
        PathSegment[] copy = new PathSegment[source.length];
        for (int i = 0; i < source.length; i++) {
            copy[i] = new PathSegment(source[i]);
        }
        return copy;
    }

    /**
     * A null first value equals only null; otherwise the result is whatever first.equals(second)
     * returns.
     */
    public static boolean equalsNullSafe(Object first, Object second) {
        if (first == null) {
            return second == null;
        }
        return first.equals(second);
    }

    /**
     * Fills each "%s" in order with the next argument: ("a %s b %s", 1) gives "a 1 b %s", while
     * ("x=%s", 1, 2) gives "x=1 [2]". A null template becomes "null", and a null array counts as
     * one argument. Entries of a caller-supplied array are replaced in place with their string
     * forms.
     */
    public static String formatTemplate(String template, Object... args) {
        String text = String.valueOf(template);
        if (args == null) {
            args = new Object[]{"(Object[])null"};
        } else {
            for (int i = 0; i < args.length; i++) {
                if (args[i] == null) {
                    args[i] = "null";
                } else {
                    try {
                        args[i] = args[i].toString();
                    } catch (Exception e) {
                        String objectDescription = args[i].getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(args[i]));
                        Logger.getLogger("com.google.common.base.Strings").log(Level.WARNING, "Exception during lenientFormat for " + objectDescription, e);
                        args[i] = MiscUtils.newBuilderAppended("<", objectDescription, " threw ").append(e.getClass().getName()).append(">").toString();
                    }
                }
            }
        }
        // Capacity is only a size hint that allows about 16 characters per argument; longer text
        // still grows the builder.
        StringBuilder sb = new StringBuilder(text.length() + (args.length * 16));
        int start = 0;
        int argIndex = 0;
        while (true) {
            if (argIndex >= args.length) {
                break;
            }
            int indexOf = text.indexOf("%s", start);
            if (indexOf == -1) {
                break;
            }
            sb.append(text, start, indexOf);
            sb.append(args[argIndex]);
            // Moves past the two-character placeholder, so the next search begins right after it.
            start = indexOf + 2;
            argIndex++;
        }
        sb.append(text, start, text.length());
        // Arguments left over after the placeholders run out are appended in square brackets,
        // comma-separated, so none are lost.
        if (argIndex < args.length) {
            sb.append(" [");
            sb.append(args[argIndex]);
            int next = argIndex + 1;
            while (next < args.length) {
                sb.append(", ");
                sb.append(args[next]);
                next++;
            }
            sb.append(']');
        }
        return sb.toString();
    }

    /**
     * Returns the first non-null of the two, and throws NullPointerException only when both are
     * null.
     */
    public static Object firstNonNull(Object first, Object second) {
        if (first != null) {
            return first;
        }
        if (second != null) {
            return second;
        }
        throw new NullPointerException("Both parameters are null");
    }

    /**
     * A null value contributes 0, so combining a null and combining an object whose hash is 0 give
     * the same result.
     */
    public static int combineHash(int hash, Object value) {
        return hashCombine(hash, value != null ? value.hashCode() : 0);
    }

    /**
     * Computes hash * 37 + value with int overflow wrapping silently; for example, hashCombine(17,
     * 5) = 634.
     */
    public static int hashCombine(int hash, int value) {
        return (hash * 37) + value;
    }

    /**
     * Runs the checks in order and returns an empty array when one fails or a listed exception
     * occurs, so callers test the length instead of catching. The whole key array goes to
     * SecretKeySpec, and AES accepts only 16, 24 or 32 bytes, so other lengths of 16 or more end
     * in InvalidKeyException and an empty result. PKCS5 padding rounds output up to the next
     * multiple of 16: 20 bytes in gives 32 out, and 16 in also gives 32.
     */
    public static byte[] aesCbcEncrypt(byte[] content, byte[] key, byte[] iv) {
        if (content == null) {
            PageRenderer.logWarning("CBC", "encrypt 6 content is null");
            return new byte[0];
        } else if (content.length == 0) {
            PageRenderer.logWarning("CBC", "encrypt 6 content length is 0");
            return new byte[0];
        } else if (key == null) {
            PageRenderer.logWarning("CBC", "encrypt 6 key is null");
            return new byte[0];
        } else if (key.length < 16) {
            PageRenderer.logWarning("CBC", "encrypt 6 key error: 6 key length less than 16 bytes.");
            return new byte[0];
        } else if (iv.length < 16) {
            PageRenderer.logWarning("CBC", "encrypt 6 iv error: 6 iv length less than 16 bytes.");
            return new byte[0];
        } else {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            try {
                Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // Mode 1 is Cipher.ENCRYPT_MODE. IvParameterSpec takes the whole array, so an IV
                // longer than 16 bytes is rejected by init and gives an empty result.
                instance.init(1, secretKeySpec, new IvParameterSpec(iv));
                return instance.doFinal(content);
            } catch (NoSuchAlgorithmException e) {
                PageRenderer.logWarning("CBC", "NoSuchAlgorithmException: " + e.getMessage());
                return new byte[0];
            } catch (NoSuchPaddingException e) {
                PageRenderer.logWarning("CBC", "NoSuchPaddingException: " + e.getMessage());
                return new byte[0];
            } catch (InvalidKeyException e) {
                PageRenderer.logWarning("CBC", "InvalidKeyException: " + e.getMessage());
                return new byte[0];
            } catch (InvalidAlgorithmParameterException e) {
                PageRenderer.logWarning("CBC", "InvalidAlgorithmParameterException: " + e.getMessage());
                return new byte[0];
            } catch (IllegalBlockSizeException e) {
                PageRenderer.logWarning("CBC", "IllegalBlockSizeException: " + e.getMessage());
                return new byte[0];
            } catch (BadPaddingException e) {
                PageRenderer.logWarning("CBC", "BadPaddingException: " + e.getMessage());
                return new byte[0];
            } catch (NullPointerException e) {
                PageRenderer.logWarning("CBC", "NullPointerException: " + e.getMessage());
                return new byte[0];
            }
        }
    }

    /**
     * Mirrors aesCbcEncrypt with mode 2, Cipher.DECRYPT_MODE, and also rejects a null IV up front.
     * Input whose length is not a multiple of 16 raises IllegalBlockSizeException; a wrong key or
     * altered data usually shows up as BadPaddingException. Both return an empty array.
     */
    public static byte[] aesCbcDecrypt(byte[] content, byte[] key, byte[] iv) {
        if (content.length == 0) {
            PageRenderer.logWarning("CBC", "decrypt 6 content length is 0");
            return new byte[0];
        } else if (key == null) {
            PageRenderer.logWarning("CBC", "decrypt 6 key is null");
            return new byte[0];
        } else if (key.length < 16) {
            PageRenderer.logWarning("CBC", "decrypt 6 key error: 6 key length less than 16 bytes.");
            return new byte[0];
        } else if (iv == null) {
            PageRenderer.logWarning("CBC", "decrypt 6 iv is null");
            return new byte[0];
        } else if (iv.length < 16) {
            PageRenderer.logWarning("CBC", "decrypt 6 iv error: 6 iv length less than 16 bytes.");
            return new byte[0];
        } else {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            try {
                Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
                instance.init(2, secretKeySpec, new IvParameterSpec(iv));
                return instance.doFinal(content);
            } catch (NoSuchAlgorithmException e) {
                PageRenderer.logWarning("CBC", "NoSuchAlgorithmException: " + e.getMessage());
                return new byte[0];
            } catch (NoSuchPaddingException e) {
                PageRenderer.logWarning("CBC", "NoSuchPaddingException: " + e.getMessage());
                return new byte[0];
            } catch (InvalidKeyException e) {
                PageRenderer.logWarning("CBC", "InvalidKeyException: " + e.getMessage());
                return new byte[0];
            } catch (InvalidAlgorithmParameterException e) {
                PageRenderer.logWarning("CBC", "InvalidAlgorithmParameterException: " + e.getMessage());
                return new byte[0];
            } catch (IllegalBlockSizeException e) {
                PageRenderer.logWarning("CBC", "IllegalBlockSizeException: " + e.getMessage());
                return new byte[0];
            } catch (BadPaddingException e) {
                PageRenderer.logWarning("CBC", "BadPaddingException: " + e.getMessage());
                PageRenderer.logWarning("CBC", "key is not right");
                return new byte[0];
            } catch (NullPointerException e) {
                PageRenderer.logWarning("CBC", "NullPointerException: " + e.getMessage());
                return new byte[0];
            }
        }
    }

    /**
     * Returns "" when initContext has not run, when the package is not installed, or when anything
     * is thrown; otherwise it returns the package manager's versionName, looked up with no flags.
     */
    public static String getVersionName(String packageName) {
        Context context = appContext;
        if (context != null) {
            String versionName = "";
            try {
                versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
                return versionName;
            } catch (PackageManager.NameNotFoundException e) {
                KeyExportUtil.log("f", "getVersion NameNotFoundException : " + e.getMessage());
                return versionName;
            } catch (Exception e) {
                KeyExportUtil.log("f", "getVersion: " + e.getMessage());
                return versionName;
            } catch (Throwable unused) {
                KeyExportUtil.log("f", "throwable");
                return "";
            }
        }
        return "";
    }

    /**
     * An input type of 0 is InputType.TYPE_NULL, so this is true for any field configured to
     * accept typed input.
     */
    public static boolean hasInputType(EditText editText) {
        return editText.getInputType() != 0;
    }

    /**
     * Only the first non-null context is stored, and later calls are ignored. Storing the
     * application context keeps a short-lived context, such as an Activity, from being held by the
     * static field.
     */
    public static void initContext(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * From API 29 the helper is called directly; below that it is tried only while newApiEnabled
     * is true. After the first NoSuchMethodError the call is silently skipped.
     */
    public static void setSuppressLayout(ViewGroup viewGroup, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29) {
            ViewGroupHelper.setSuppressLayout(viewGroup, suppress);
        } else if (newApiEnabled) {
            try {
                ViewGroupHelper.setSuppressLayout(viewGroup, suppress);
            } catch (NoSuchMethodError unused) {
                newApiEnabled = false;
            }
        }
    }

    /**
     * The key and IV come from String.getBytes() in the platform default charset, and nothing is
     * checked here, so every cipher exception reaches the caller. The key must encode to 16, 24 or
     * 32 bytes and the IV to exactly 16.
     */
    public static byte[] aesEncrypt(String iv, byte[] data, String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
        instance.init(1, secretKeySpec, new IvParameterSpec(iv.getBytes()));
        return instance.doFinal(data);
    }

    /**
     * Decrypting counterpart of aesEncrypt with the same string-to-bytes conversion; it likewise
     * passes every cipher exception to the caller.
     */
    public static byte[] aesDecrypt(String iv, byte[] data, String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
        instance.init(2, secretKeySpec, new IvParameterSpec(iv.getBytes()));
        return instance.doFinal(data);
    }

    /**
     * Encrypts the UTF-8 bytes of content under a new 16-byte IV from RandomBytes.generate, then
     * returns the hex ciphertext with the hex IV woven in. Any failed check, failed encryption or
     * slicing error gives "".
     */
    public static String encryptAndMix(String content, byte[] key) {
        boolean isEmpty = TextUtils.isEmpty(content);
        String result = "";
        if (isEmpty) {
            PageRenderer.logWarning("CBC", "encrypt 2 content is null");
            return "";
        } else if (key == null) {
            PageRenderer.logWarning("CBC", "encrypt 2 key is null");
            return "";
        } else if (key.length < 16) {
            PageRenderer.logWarning("CBC", "encrypt 2 key error: 2 key length less than 16 bytes.");
            return "";
        } else {
            byte[] randomIv = RandomBytes.generate(16);
            byte[] encrypted;
            if (TextUtils.isEmpty(content)) {
                PageRenderer.logWarning("CBC", "encrypt 5 content is null");
                encrypted = new byte[0];
            } else if (key.length < 16) {
                PageRenderer.logWarning("CBC", "encrypt 5 key error: 5 key length less than 16 bytes.");
                encrypted = new byte[0];
            } else if (randomIv.length < 16) {
                PageRenderer.logWarning("CBC", "encrypt 5 iv error: 5 iv length less than 16 bytes.");
                encrypted = new byte[0];
            } else {
                try {
                    // aesCbcEncrypt reports its own failures as an empty array, which the length
                    // check below turns into an empty result.
                    encrypted = aesCbcEncrypt(content.getBytes("UTF-8"), key, randomIv);
                } catch (UnsupportedEncodingException e) {
                    PageRenderer.logWarning("CBC", " cbc encrypt data error" + e.getMessage());
                    encrypted = new byte[0];
                }
            }
            if (encrypted != null && encrypted.length != 0) {
                String ivHex = CommonUtils.bytesToHexString(randomIv);
                String encryptedHex = CommonUtils.bytesToHexString(encrypted);
                if (!TextUtils.isEmpty(ivHex) && !TextUtils.isEmpty(encryptedHex)) {
                    // interleave the hex IV into the hex ciphertext; decryptAndUnmix reverses this layout
                    try {
                        // With ciphertext hex C and IV hex V, the output is C[0,6) V[0,6) C[6,10)
                        // V[6,16) C[10,16) V[16,end) C[16,end), so the IV pieces land at output
                        // positions 6–12, 16–26 and 32–48, which are the offsets decryptAndUnmix
                        // reads.
                        result = encryptedHex.substring(0, 6) + ivHex.substring(0, 6) + encryptedHex.substring(6, 10) + ivHex.substring(6, 16) + encryptedHex.substring(10, 16) + ivHex.substring(16) + encryptedHex.substring(16);
                    } catch (Exception e) {
                        PageRenderer.logWarning("CBC", "mix exception: " + e.getMessage());
                    }
                }
            }
            return result;
        }
    }

    /**
     * Cuts the IV and ciphertext back out of the layout built by encryptAndMix, decodes both from
     * hex and decrypts with the key. Every failure, including a wrong key, yields "".
     */
    public static String decryptAndUnmix(String mixed, byte[] key) {
        String ivHex;
        String encryptedHex;
        boolean isEmpty = TextUtils.isEmpty(mixed);
        String result = "";
        if (isEmpty) {
            PageRenderer.logWarning("CBC", "decrypt 2 content is null");
            return "";
        } else if (key == null) {
            PageRenderer.logWarning("CBC", "decrypt 2 key is null");
            return "";
        } else if (key.length < 16) {
            PageRenderer.logWarning("CBC", "decrypt 2 key error: 2 key length less than 16 bytes.");
            return "";
        } else {
            try {
                // The IV is taken from positions 6–12, 16–26 and 32–48, giving 6 + 10 + 16 = 32
                // hex characters; input shorter than 48 characters throws and leaves the IV empty.
                ivHex = TextUtils.isEmpty(mixed) ? "" : mixed.substring(6, 12) + mixed.substring(16, 26) + mixed.substring(32, 48);
            } catch (Exception e) {
                PageRenderer.logWarning("CBC", "getIv exception : " + e.getMessage());
                ivHex = "";
            }
            try {
                // The ciphertext is whatever lies outside the IV ranges: 0–6, 12–16, 26–32 and
                // everything from 48 on.
                encryptedHex = TextUtils.isEmpty(mixed) ? "" : mixed.substring(0, 6) + mixed.substring(12, 16) + mixed.substring(26, 32) + mixed.substring(48);
            } catch (Exception e) {
                PageRenderer.logWarning("CBC", "get encryptword exception : " + e.getMessage());
                encryptedHex = "";
            }
            if (TextUtils.isEmpty(ivHex)) {
                PageRenderer.logWarning("CBC", "decrypt 2 iv is null");
                return "";
            } else if (TextUtils.isEmpty(encryptedHex)) {
                PageRenderer.logWarning("CBC", "decrypt 2 encrypt content is null");
                return "";
            } else {
                byte[] iv = CommonUtils.hexToBytes(ivHex);
                if (TextUtils.isEmpty(encryptedHex)) {
                    PageRenderer.logWarning("CBC", "decrypt 4 content is null");
                } else if (key.length < 16) {
                    PageRenderer.logWarning("CBC", "decrypt 4 key error: 4 key length less than 16 bytes.");
                } else if (iv.length < 16) {
                    PageRenderer.logWarning("CBC", "decrypt 4 iv error: 4 iv length less than 16 bytes.");
                } else {
                    try {
                        // A decryption failure returns an empty array, which decodes to "", so a
                        // wrong key gives an empty string rather than an exception.
                        result = new String(aesCbcDecrypt(CommonUtils.hexToBytes(encryptedHex), key, iv), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        PageRenderer.logWarning("CBC", " cbc decrypt data error" + e.getMessage());
                    }
                }
                return result;
            }
        }
    }

    /**
     * Builds a root key from three hex-encoded parts and a salt, and returns an empty array when a
     * check fails. exportLength is in bytes and is passed to exportKey in bits, so 16 becomes 128.
     * Each part must also have at least exportLength characters before decoding. The decoded
     * lengths and the salt are checked separately below, and that check throws instead of
     * returning empty.
     */
    public static byte[] deriveRootKey(String firstMaterial, String secondMaterial, String thirdMaterial, byte[] salt, int exportLength, boolean useSha256) {
        if (exportLength < 16) {
            PageRenderer.logWarning("BaseKeyUtil", "exportLen length must be more than 128bit.");
            return new byte[0];
        } else if (firstMaterial == null || firstMaterial.length() < exportLength) {
            PageRenderer.logWarning("BaseKeyUtil", "material(first) length must be Greater than or equal to export length.");
            return new byte[0];
        } else if (secondMaterial == null || secondMaterial.length() < exportLength) {
            PageRenderer.logWarning("BaseKeyUtil", "material(second) length must be Greater than or equal to export length.");
            return new byte[0];
        } else if (thirdMaterial == null || thirdMaterial.length() < exportLength) {
            PageRenderer.logWarning("BaseKeyUtil", "material(third) length must be Greater than or equal to export length.");
            return new byte[0];
        } else {
            byte[] firstBytes = CommonUtils.hexToBytes(firstMaterial);
            byte[] secondBytes = CommonUtils.hexToBytes(secondMaterial);
            byte[] thirdBytes = CommonUtils.hexToBytes(thirdMaterial);
            int min = Math.min(Math.min(firstBytes.length, secondBytes.length), thirdBytes.length);
            // The shortest decoded part and the salt must each be at least 16 bytes, otherwise
            // this throws IllegalArgumentException.
            if (!(min >= 16 & salt.length >= 16)) {
                throw new IllegalArgumentException("key length must be more than 128bit.");
            }
            // the root key material is the XOR of the three decoded parts
            char[] mixed = new char[min];
            for (int i = 0; i < min; i++) {
                // The three bytes are sign-extended before the XOR, so a negative result becomes a
                // char between 0xFF80 and 0xFFFF rather than between 0x80 and 0xFF.
                mixed[i] = (char) (firstBytes[i] ^ secondBytes[i] ^ thirdBytes[i]);
            }
            // With useSha256 false the export is logged as sha1; the sha256 path is logged
            // separately and refused below API 26 with an empty result.
            if (!useSha256) {
                PageRenderer.logInfo("BaseKeyUtil", "exportRootKey: sha1");
                return KeyExportUtil.exportKey(mixed, salt, exportLength * 8, false);
            }
            PageRenderer.logInfo("BaseKeyUtil", "exportRootKey: sha256");
            if (Build.VERSION.SDK_INT < 26) {
                PageRenderer.logWarning("BaseKeyUtil", "system version not high than 26");
                return new byte[0];
            }
            return KeyExportUtil.exportKey(mixed, salt, exportLength * 8, true);
        }
    }
}
