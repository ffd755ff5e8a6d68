/*
 * Runs an Android resource build step from the command line: main parses options into fields, then
 * run unpacks the main and test AAR jars into the class directories and afterwards does the
 * resource work. Each half is keyed on a SHA-256 Digest of this tool's own source plus the paths,
 * sizes and modification times of its inputs, and writes its stamp only after all its steps
 * succeed, so a failed run is redone next time. The resource half calls readAar, collectMacros and
 * resolveNestedMacros, rewriteRes, buildShim, one aapt run, findAppR, libraryRs, syncTree into gen
 * and checkR, in that order. resources sets appRPackage and libraryPackages just before checkR,
 * which reads them. Every external command and shim note is appended to aapt.log in the work
 * directory.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Android resource step of the Maven build (run with the JDK source launcher, see pom.xml and BUILD.md).
 *
 * <ol>
 *   <li>Unpacks classes.jar and libs/*.jar of every AAR into the class output directory (test AARs into the
 *       test class directory), so that javac and surefire see them.</li>
 *   <li>Copies each AAR's res/ into the work directory and rewrites what Debian's aapt (aapt1) rejects.</li>
 *   <li>Builds a framework shim apk (package android, id 0x01) that declares the attr/color/dimen resources of
 *       android-all's android.R that framework-res.apk (API 29) lacks, under their real ids.</li>
 *   <li>Runs aapt once: R.java for the app package and every AAR package, and the binary resource apk.</li>
 *   <li>Checks that every symbol of each AAR's R.txt is present in the generated R.</li>
 * </ol>
 *
 * Both halves are skipped when a stamp shows that their inputs are unchanged. R.java files are only rewritten
 * when their content changes, so that the compiler plugin does not see new sources needlessly.
 */
public class AarResources {

    /**
     * The android.R$<type> classes that buildShim reads from android-all; each entry needs its own
     * case in buildShim's switch, or IllegalStateException is thrown.
     */
    static final List<String> SHIM_TYPES = List.of("attr", "color", "dimen");

    // options
    String aapt = "aapt";
    /**
     * Set by parse; all except appRes and appAssets are required, and those two may name missing
     * directories, which are then left out of the aapt command.
     */
    Path framework, androidAll, manifest, appRes, appAssets, classes, testClasses, work, gen, apk;
    List<String> extraRPackages = List.of();
    /**
     * May stay null: aapt then gets no --custom-package, and findAppR accepts the single R.java
     * that aapt writes.
     */
    String appPackage;
    List<Path> aars = new ArrayList<>();
    List<Path> testAars = new ArrayList<>();
    /**
     * Set by --force; skips both stamp checks so both halves always run.
     */
    boolean force;

    /**
     * Set by run before anything calls exec or appendLog, which write to it.
     */
    Path log;

    /**
     * A BuildFailure prints only its message and exits with status 1; any other exception
     * propagates with its stack trace, and the timing line is printed only on success.
     */
    public static void main(String[] args) throws Exception {
        AarResources t = new AarResources();
        t.parse(args);
        long start = System.nanoTime();
        try {
            t.run();
        } catch (BuildFailure e) {
            System.err.println("[AarResources] ERROR: " + e.getMessage());
            System.exit(1);
        }
        System.out.printf("[AarResources] done in %.1f s%n", (System.nanoTime() - start) / 1e9);
    }

    /**
     * Unchecked, so it passes through lambdas and streams; main reports it as a plain error
     * message.
     */
    static class BuildFailure extends RuntimeException {
        BuildFailure(String m) {
            super(m);
        }
    }

    /**
     * Every option except --force consumes the next argument, trimmed, and a repeated option
     * overrides the earlier one. For example, "--force --aapt /usr/bin/aapt" sets force and then
     * aapt; a trailing "--aapt" with no value throws IllegalArgumentException.
     */
    void parse(String[] args) {
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            if (a.equals("--force")) {
                force = true;
                continue;
            }
            if (i + 1 >= args.length) {
                throw new IllegalArgumentException("missing value for " + a);
            }
            String v = args[++i].trim();
            switch (a) {
                case "--aapt": aapt = v; break;
                case "--framework": framework = Paths.get(v); break;
                case "--android-all": androidAll = Paths.get(v); break;
                case "--manifest": manifest = Paths.get(v); break;
                case "--res": appRes = Paths.get(v); break;
                case "--assets": appAssets = Paths.get(v); break;
                case "--package": appPackage = v; break;
                case "--aars": aars = paths(v); break;
                case "--test-aars": testAars = paths(v); break;
                case "--classes": classes = Paths.get(v); break;
                case "--test-classes": testClasses = Paths.get(v); break;
                case "--work": work = Paths.get(v); break;
                case "--gen": gen = Paths.get(v); break;
                case "--apk": apk = Paths.get(v); break;
                case "--extra-r-packages": extraRPackages = List.of(v.split(",")); break;
                default: throw new IllegalArgumentException("unknown option " + a);
            }
        }
        // Only these eight are checked; --aars, --test-aars, --package, --res and --assets may be
        // left out.
        for (Object o : new Object[] {framework, androidAll, manifest, classes, testClasses, work, gen, apk}) {
            if (o == null) {
                throw new IllegalArgumentException("required: --framework --android-all --manifest --classes "
                        + "--test-classes --work --gen --apk");
            }
        }
    }

    /**
     * Splits on the platform path separator and drops empty items. For example, on Unix "a.aar:
     * ${x}:" yields just [a.aar].
     */
    static List<Path> paths(String v) {
        List<Path> r = new ArrayList<>();
        for (String s : v.split(File.pathSeparator)) {
            s = s.trim();
            // an unresolved Maven property (no AAR at all) arrives verbatim
            if (!s.isEmpty() && !s.startsWith("${")) {
                r.add(Paths.get(s));
            }
        }
        return r;
    }

    /**
     * The work directory is created first because the log, the stamps and the temporary exec files
     * all live in it.
     */
    void run() throws Exception {
        Files.createDirectories(work);
        log = work.resolve("aapt.log");
        if (!Files.isRegularFile(manifest)) {
            throw new BuildFailure("no manifest at " + manifest);
        }
        // Read once and fed into both stamps, so editing the tool invalidates both halves.
        byte[] self = selfSource();

        unpack("main", aars, classes, self);
        unpack("test", testAars, testClasses, self);
        resources(self);
    }

    /**
     * Returns an empty array when that property is absent or does not name a file; the stamps then
     * do not track the tool's source.
     */
    byte[] selfSource() throws IOException {
        // the launcher sets this property to the source file it runs
        String p = System.getProperty("jdk.launcher.sourcefile");
        if (p != null && Files.isRegularFile(Paths.get(p))) {
            return Files.readAllBytes(Paths.get(p));
        }
        return new byte[0];
    }

    // ------------------------------------------------------------------------------------------------
    // 1. classes

    void unpack(String name, List<Path> aarList, Path outDir, byte[] self) throws Exception {
        Path stamp = work.resolve("unpack-" + name + ".stamp");
        Path listFile = work.resolve("unpack-" + name + ".files");
        Digest d = new Digest();
        d.add(self);
        d.add(outDir.toAbsolutePath().toString());
        for (Path a : aarList) {
            d.addFile(a);
        }
        String key = d.hex();
        // When there is no list file from an earlier run, previous is empty and the allMatch below
        // is trivially true.
        List<String> previous = Files.isRegularFile(listFile) ? Files.readAllLines(listFile) : List.of();
        if (!force && Files.isRegularFile(stamp) && Files.readString(stamp).trim().equals(key)
                && previous.stream().allMatch(f -> Files.exists(outDir.resolve(f)))) {
            System.out.println("[AarResources] " + name + " AAR classes up to date (" + aarList.size() + " AARs)");
            return;
        }
        // remove what an earlier unpack wrote (AAR versions may have changed); compiled app classes stay
        for (String f : previous) {
            Files.deleteIfExists(outDir.resolve(f));
        }
        // The stamp is removed before anything is written, so an interrupted unpack is never taken
        // as up to date.
        Files.deleteIfExists(stamp);
        // Sorted and free of duplicates; when two jars hold the same entry, the later one
        // overwrites the file and the name is listed once.
        Set<String> written = new TreeSet<>();
        for (Path a : aarList) {
            try (ZipFile z = new ZipFile(a.toFile())) {
                for (ZipEntry e : java.util.Collections.list(z.entries())) {
                    String n = e.getName();
                    // Takes classes.jar and every .jar below libs/, including jars in
                    // subdirectories of libs/.
                    boolean jar = n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"));
                    if (!jar || e.isDirectory()) {
                        continue;
                    }
                    try (InputStream in = z.getInputStream(e)) {
                        extractJar(in, outDir, written);
                    }
                }
            }
        }
        // Needed when there are no AARs, so later steps still find the output directory.
        Files.createDirectories(outDir);
        Files.write(listFile, written);
        // Written last; the list file written before it lets the next run delete exactly these
        // files.
        Files.writeString(stamp, key + "\n");
        System.out.println("[AarResources] unpacked " + written.size() + " files of " + aarList.size() + " "
                + name + " AARs into " + outDir);
    }

    /**
     * Wraps the caller's stream without closing it; the caller's try-with-resources closes the
     * underlying entry stream.
     */
    static void extractJar(InputStream in, Path outDir, Set<String> written) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        ZipEntry e;
        while ((e = zin.getNextEntry()) != null) {
            String n = e.getName();
            // Entries whose names contain ".." or start with "/" are skipped, so nothing is
            // written outside outDir.
            if (e.isDirectory() || n.contains("..") || n.startsWith("/")) {
                continue;
            }
            String upper = n.toUpperCase();
            // The manifest, module-info.class and signature files (.SF, .RSA, .DSA, .EC under
            // META-INF, matched case-insensitively) are skipped, because all jars are merged into
            // one directory where such files would overwrite one another.
            if (n.endsWith("module-info.class") || upper.equals("META-INF/MANIFEST.MF")
                    || (upper.startsWith("META-INF/") && (upper.endsWith(".SF") || upper.endsWith(".RSA")
                    || upper.endsWith(".DSA") || upper.endsWith(".EC")))) {
                continue;
            }
            Path out = outDir.resolve(n);
            Files.createDirectories(out.getParent());
            // ZipInputStream ends its data at the current entry, so this copies only entry n.
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
            if (e.getLastModifiedTime() != null) {
                // keep the jar's time, so the compiler plugin does not take unpacked classes for new files
                Files.setLastModifiedTime(out, e.getLastModifiedTime());
            }
            written.add(n);
        }
    }

    // ------------------------------------------------------------------------------------------------
    // 2. resources

    static class Aar {
        Path file;
        String name;          // file name without .aar
        String pkg;           // package= of its manifest
        Path res;             // rewritten res dir in the work dir, or null
        Path assets;          // extracted assets dir, or null
        /**
         * Filled from R.txt lines: "int attr x 0x7f010001" gives {attr, x}, and "int[] styleable S
         * { ... }" gives {styleable, S}.
         */
        List<String[]> rtxt = new ArrayList<>(); // {type, name}
    }

    /**
     * Test AARs are neither part of this key nor passed to aapt. The skip also requires the apk
     * and at least one .java file under gen, so deleting either output forces a new run.
     */
    void resources(byte[] self) throws Exception {
        Path stamp = work.resolve("resources.stamp");
        Digest d = new Digest();
        d.add(self);
        d.add(aapt);
        d.add(String.valueOf(appPackage));
        d.add(String.join(",", extraRPackages));
        d.addFile(framework);
        d.addFile(androidAll);
        d.addFile(manifest);
        d.addTree(appRes);
        d.addTree(appAssets);
        for (Path a : aars) {
            d.addFile(a);
        }
        d.add(gen.toAbsolutePath().toString());
        d.add(apk.toAbsolutePath().toString());
        String key = d.hex();
        if (!force && Files.isRegularFile(stamp) && Files.readString(stamp).trim().equals(key)
                && Files.isRegularFile(apk) && Files.isDirectory(gen) && hasJava(gen)) {
            System.out.println("[AarResources] resources up to date");
            return;
        }
        // As in unpack, the stamp is dropped before any output changes.
        Files.deleteIfExists(stamp);
        // Truncates the log so it holds only this run's commands and shim notes.
        Files.writeString(log, "");

        // the AARs' res/, rewritten for aapt1
        Path aarWork = work.resolve("aar");
        // A clean rebuild, so res from an AAR that was removed cannot reach aapt through a stale
        // directory.
        deleteTree(aarWork);
        List<Aar> list = new ArrayList<>();
        for (Path a : aars) {
            list.add(readAar(a, aarWork));
        }
        // Sorting by name makes the -S order, the macro map and the reports the same from run to
        // run.
        list.sort((x, y) -> x.name.compareTo(y.name));
        // A single map for all AARs: when two AARs define a macro with the same name, the later
        // one in name order wins.
        Map<String, String> macros = new HashMap<>();
        for (Aar a : list) {
            if (a.res != null) {
                collectMacros(a.res, macros);
            }
        }
        // Runs before rewriteRes, so every use is replaced with macro-free text.
        resolveNestedMacros(macros);
        // Indices: 0 <id> tags, 1 android: attr formats, 2 @id references, 3 macro uses, 4
        // fraction dimens; 5 is not used.
        int[] counts = new int[6];
        for (Aar a : list) {
            if (a.res != null) {
                rewriteRes(a.res, macros, counts);
            }
        }
        System.out.printf("[AarResources] AAR res rewritten: %d <id>, %d android: attr formats, %d @id refs, "
                + "%d macro uses (%d macros), %d fractions%n",
                counts[0], counts[1], counts[2], counts[3], macros.size(), counts[4]);

        // Built before the aapt run because it is passed as a second -I include next to
        // framework-res.
        Path shimApk = buildShim();

        // aapt: R.java for app + AAR packages, resources apk
        Set<String> extra = new LinkedHashSet<>();
        for (Aar a : list) {
            // A library R is made for each AAR package that differs from the app package and has
            // R.txt symbols or res; an AAR without a manifest package gets none.
            if (a.pkg != null && !a.pkg.equals(appPackage) && (!a.rtxt.isEmpty() || a.res != null)) {
                extra.add(a.pkg);
            }
        }
        // Added after the AAR packages; the LinkedHashSet drops duplicates and keeps first-seen
        // order.
        extra.addAll(extraRPackages);
        Path rOut = work.resolve("r");
        deleteTree(rOut);
        Files.createDirectories(rOut);
        Files.createDirectories(apk.toAbsolutePath().getParent());
        // Removed first, so a failed aapt run cannot leave an old apk that would satisfy the
        // up-to-date check.
        Files.deleteIfExists(apk);
        // -m writes R.java under package directories in -J, -f overwrites, and --auto-add-overlay
        // lets resources that exist only in later -S directories be added.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(),
                "-I", framework.toString(), "-I", shimApk.toString()));
        // The app res comes first among the -S directories; aapt1 lets the first match from the
        // left take precedence, so the app overrides AAR resources of the same name.
        if (appRes != null && Files.isDirectory(appRes)) {
            cmd.addAll(List.of("-S", appRes.toString()));
        }
        for (Aar a : list) {
            if (a.res != null) {
                cmd.addAll(List.of("-S", a.res.toString()));
            }
        }
        if (appAssets != null && Files.isDirectory(appAssets)) {
            cmd.addAll(List.of("-A", appAssets.toString()));
        }
        for (Aar a : list) {
            if (a.assets != null) {
                cmd.addAll(List.of("-A", a.assets.toString()));
            }
        }
        if (appPackage != null && !appPackage.isEmpty()) {
            cmd.addAll(List.of("--custom-package", appPackage));
        }
        cmd.addAll(List.of("-J", rOut.toString(), "-F", apk.toString()));
        long t0 = System.nanoTime();
        exec(cmd, "aapt package");
        // Must run before libraryRs, which edits this file in place and derives the app package
        // from its directory.
        Path appR = findAppR(rOut);
        libraryRs(appR, rOut, extra);
        System.out.printf("[AarResources] aapt: %.1f s%n", (System.nanoTime() - t0) / 1e9);

        // gen receives only changed or removed files, so unchanged R.java files keep their
        // modification times.
        int changed = syncTree(rOut, gen);
        int rFiles = countJava(gen);
        System.out.println("[AarResources] " + rFiles + " R.java (" + changed + " changed) in " + gen
                + ", apk " + apk + " (" + Files.size(apk) / 1024 + " KB)");
        // The path of R's directory relative to rOut, with separators turned into dots; for
        // example, rOut/com/example/app/R.java gives com.example.app.
        appRPackage = rOut.relativize(appR.getParent()).toString().replace(File.separatorChar, '.');
        // Both fields must be set before checkR, whose symbol lookup maps library packages onto
        // the app R.
        libraryPackages = extra;

        checkR(list);
        // Written only after checkR passes, so a failed check repeats the whole resource step next
        // time.
        Files.writeString(stamp, key + "\n");
    }

    /**
     * The work directory of each AAR is named after its file name without ".aar"; for example,
     * foo.aar is extracted to aarWork/foo.
     */
    Aar readAar(Path file, Path aarWork) throws IOException {
        Aar a = new Aar();
        a.file = file;
        String fn = file.getFileName().toString();
        a.name = fn.endsWith(".aar") ? fn.substring(0, fn.length() - 4) : fn;
        Path dir = aarWork.resolve(a.name);
        try (ZipFile z = new ZipFile(file.toFile())) {
            ZipEntry m = z.getEntry("AndroidManifest.xml");
            if (m != null) {
                String text = new String(z.getInputStream(m).readAllBytes(), StandardCharsets.UTF_8);
                // Takes the first package="..." in the manifest text; without one, pkg stays null,
                // and the AAR gets no library R and is left out of the R.txt check.
                Matcher pm = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"").matcher(text);
                if (pm.find()) {
                    a.pkg = pm.group(1);
                }
            }
            ZipEntry r = z.getEntry("R.txt");
            if (r != null) {
                String text = new String(z.getInputStream(r).readAllBytes(), StandardCharsets.UTF_8);
                // Only lines whose first word is int or int[] and that have at least three words
                // count; other lines are ignored.
                for (String line : text.split("\n")) {
                    String[] p = line.trim().split("\\s+");
                    if (p.length >= 3 && (p[0].equals("int") || p[0].equals("int[]"))) {
                        a.rtxt.add(new String[] {p[1], p[2]});
                    }
                }
            }
            boolean anyRes = false, anyAsset = false;
            for (ZipEntry e : java.util.Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory() || n.contains("..")) {
                    continue;
                }
                // A res entry must have a subdirectory: for "res/values/a.xml" the slash at index
                // 10 qualifies, while a file directly under res/ is skipped.
                boolean isRes = n.startsWith("res/") && n.indexOf('/', 4) > 0;
                boolean isAsset = n.startsWith("assets/");
                if (!isRes && !isAsset) {
                    continue;
                }
                Path out = dir.resolve(n);
                Files.createDirectories(out.getParent());
                try (InputStream in = z.getInputStream(e)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
                anyRes |= isRes;
                anyAsset |= isAsset;
            }
            // res and assets stay null when the AAR has none, and the aapt command then gets no -S
            // or -A for it.
            if (anyRes) {
                a.res = dir.resolve("res");
            }
            if (anyAsset) {
                a.assets = dir.resolve("assets");
            }
        }
        return a;
    }

    // ---- rewrites for aapt1

    static final Pattern MACRO = Pattern.compile("\\s*<macro\\s+name\\s*=\\s*\"([^\"]+)\"\\s*>(.*?)</macro>",
            Pattern.DOTALL);
    static final Pattern MACRO_USE = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    /**
     * Matches only a self-closing <id name="x"/> or an empty <id name="x"></id>; an id element
     * with a body is left alone.
     */
    static final Pattern ID_TAG = Pattern.compile("<id(\\s+name\\s*=\\s*\"[^\"]+\")\\s*(/>|>\\s*</id>)");
    /**
     * Only opening or self-closing attr tags are matched; the FORMAT_ATTR test below then looks
     * inside each one.
     */
    static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
    static final Pattern FORMAT_ATTR = Pattern.compile("\\s+format\\s*=\\s*\"[^\"]*\"");
    /**
     * Matches a value such as 30%, -12.5% or 50%p, keeping its whitespace.
     */
    static final Pattern FRACTION_DIMEN = Pattern.compile(
            "<dimen(\\s+name\\s*=\\s*\"[^\"]+\")\\s*>(\\s*-?[0-9.]+%p?\\s*)</dimen>");
    static final Pattern ID_REF = Pattern.compile("=(\\s*)\"@id/");

    /**
     * Scans only files in values* directories, and the later of two definitions with the same name
     * wins; the DOTALL pattern captures multi-line bodies, which are trimmed.
     */
    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        for (Path f : valuesFiles(res)) {
            String s = Files.readString(f, StandardCharsets.UTF_8);
            if (!s.contains("<macro")) {
                continue;
            }
            Matcher m = MACRO.matcher(s);
            while (m.find()) {
                macros.put(m.group(1), m.group(2).trim());
            }
        }
    }

    static void resolveNestedMacros(Map<String, String> macros) {
        for (int round = 0; round < 20; round++) {
            boolean again = false;
            for (Map.Entry<String, String> e : macros.entrySet()) {
                String v = e.getValue();
                Matcher m = MACRO_USE.matcher(v);
                if (m.find()) {
                    // Entry.setValue is not a structural change, so it is allowed while iterating
                    // the HashMap.
                    e.setValue(inlineMacros(v, macros, new int[6]));
                    again = true;
                }
            }
            if (!again) {
                return;
            }
        }
        throw new BuildFailure("macro references nest too deep (cycle?)");
    }

    static String inlineMacros(String s, Map<String, String> macros, int[] counts) {
        Matcher m = MACRO_USE.matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            String v = macros.get(m.group(1));
            if (v == null) {
                // A use of a name that no AAR defines fails the build.
                throw new BuildFailure("unknown macro @macro/" + m.group(1));
            }
            counts[3]++;
            // quoteReplacement keeps "$" and "\" in macro bodies literal instead of treating them
            // as group references.
            m.appendReplacement(b, Matcher.quoteReplacement(v));
        }
        m.appendTail(b);
        return b.toString();
    }

    /**
     * Matches XML files whose parent directory name starts with "values", such as values-night or
     * values-v21.
     */
    static List<Path> valuesFiles(Path res) throws IOException {
        List<Path> r = new ArrayList<>();
        try (Stream<Path> s = Files.walk(res)) {
            s.filter(p -> Files.isRegularFile(p) && p.toString().endsWith(".xml")
                    && p.getParent().getFileName().toString().startsWith("values")).forEach(r::add);
        }
        return r;
    }

    static void rewriteRes(Path res, Map<String, String> macros, int[] counts) throws IOException {
        List<Path> files = new ArrayList<>();
        try (Stream<Path> s = Files.walk(res)) {
            s.filter(p -> Files.isRegularFile(p) && p.toString().endsWith(".xml")).forEach(files::add);
        }
        for (Path f : files) {
            String dir = f.getParent().getFileName().toString();
            boolean values = dir.startsWith("values");
            String s = Files.readString(f, StandardCharsets.UTF_8);
            String o = s;
            if (values) {
                // <macro> (aapt2 only): inlined below, the definitions go
                if (s.contains("<macro")) {
                    // The definitions are removed here; their uses are replaced with the collected
                    // bodies at the end of this loop.
                    s = MACRO.matcher(s).replaceAll("");
                }
                // <id name="x"/> -> <item type="id" name="x"/>
                Matcher m = ID_TAG.matcher(s);
                StringBuilder b = new StringBuilder();
                while (m.find()) {
                    counts[0]++;
                    m.appendReplacement(b, Matcher.quoteReplacement("<item type=\"id\"" + m.group(1) + "/>"));
                }
                m.appendTail(b);
                s = b.toString();
                // <attr name="android:x" format="..."/> in styleables -> no format (already defined by android)
                m = ATTR_TAG.matcher(s);
                b = new StringBuilder();
                while (m.find()) {
                    String tag = m.group();
                    // For example, <attr name="android:textColor" format="color"/> becomes <attr
                    // name="android:textColor"/>.
                    if (tag.contains("\"android:") && FORMAT_ATTR.matcher(tag).find()) {
                        counts[1]++;
                        tag = FORMAT_ATTR.matcher(tag).replaceAll("");
                    }
                    m.appendReplacement(b, Matcher.quoteReplacement(tag));
                }
                m.appendTail(b);
                s = b.toString();
                // <dimen name="x">30%</dimen> -> fraction item
                m = FRACTION_DIMEN.matcher(s);
                b = new StringBuilder();
                while (m.find()) {
                    counts[4]++;
                    // For example, <dimen name="x">30%</dimen> becomes <item type="dimen"
                    // format="fraction" name="x">30%</item>.
                    m.appendReplacement(b, Matcher.quoteReplacement(
                            "<item type=\"dimen\" format=\"fraction\"" + m.group(1) + ">" + m.group(2) + "</item>"));
                }
                m.appendTail(b);
                s = b.toString();
            } else {
                // forward references to ids defined later in the same file: @id/ -> @+id/
                Matcher m = ID_REF.matcher(s);
                StringBuilder b = new StringBuilder();
                while (m.find()) {
                    counts[2]++;
                    // For example, android:layout_below="@id/foo" becomes
                    // android:layout_below="@+id/foo", and the whitespace before the quote is
                    // kept.
                    m.appendReplacement(b, Matcher.quoteReplacement("=" + m.group(1) + "\"@+id/"));
                }
                m.appendTail(b);
                s = b.toString();
            }
            if (s.contains("@macro/")) {
                s = inlineMacros(s, macros, counts);
            }
            if (!s.equals(o)) {
                Files.writeString(f, s, StandardCharsets.UTF_8);
            }
        }
    }

    // ---- framework shim

    Path buildShim() throws Exception {
        Path shim = work.resolve("shim");
        deleteTree(shim);
        Path values = shim.resolve("res/values");
        Files.createDirectories(values);

        // what framework-res.apk (API 29) has
        Set<String> have = new HashSet<>();
        Map<Integer, String> haveIds = new HashMap<>();
        Map<String, Integer> typeBytes = new HashMap<>();
        String dump = execOut(List.of(aapt, "dump", "resources", framework.toString()), "aapt dump resources");
        Matcher m = Pattern.compile("spec resource 0x([0-9a-fA-F]{8}) android:([A-Za-z0-9_]+)/([^:\\s]+):")
                .matcher(dump);
        while (m.find()) {
            // Parsed as a long because eight hex digits can exceed Integer.MAX_VALUE; the int cast
            // keeps the bits.
            int id = (int) Long.parseLong(m.group(1), 16);
            String tn = m.group(2) + "/" + m.group(3);
            have.add(tn);
            haveIds.put(id, tn);
            // The type byte of each type is taken from the first id seen; for example, 0x01010000
            // gives attr the byte 0x01.
            typeBytes.putIfAbsent(m.group(2), (id >>> 16) & 0xff);
        }
        // An empty set means the dump did not have the expected "spec resource" lines, and that
        // would make every android.R field look missing.
        if (have.isEmpty()) {
            throw new BuildFailure("could not read the resource table of " + framework);
        }

        // what android-all's android.R (API 35) has
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder val = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        Map<String, Integer> added = new TreeMap<>();
        int clashes = 0, staged = 0;
        // The null parent keeps android.R classes on this tool's own classpath from being loaded
        // instead of the jar's.
        try (URLClassLoader cl = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
            for (String type : SHIM_TYPES) {
                Class<?> c = Class.forName("android.R$" + type, false, cl);
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) {
                        continue;
                    }
                    String name = f.getName();
                    if (have.contains(type + "/" + name)) {
                        continue;
                    }
                    int id = f.getInt(null);
                    Integer tb = typeBytes.get(type);
                    // An id is accepted only with package byte 0x01 and the framework's type byte
                    // for that type. For example, with attr at 0x01, the id 0x0101061a has package
                    // byte 0x01 and type byte 0x01 and is kept.
                    if (tb == null || ((id >>> 16) & 0xff) != tb || (id >>> 24) != 0x01) {
                        // a flagged/staged API (e.g. 0x01b7xxxx): not a stable id of this type, leave it out
                        staged++;
                        appendLog("shim: skipped " + type + "/" + name + " 0x" + Integer.toHexString(id) + "\n");
                        continue;
                    }
                    String other = haveIds.get(id);
                    // Such an id is still declared; the clash is only counted and logged.
                    if (other != null) {
                        clashes++;
                        appendLog("shim: " + type + "/" + name + " 0x" + Integer.toHexString(id)
                                + " is the private " + other + " in " + framework.getFileName() + "\n");
                    }
                    added.put(type + "/" + name, id);
                    // The public entries fix each id, so aapt assigns exactly the value from
                    // android.R rather than a fresh one.
                    pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
                    switch (type) {
                        // Placeholder definitions with no format, a transparent color or 0dp; the
                        // shim declares names and ids for the include.
                        case "attr": val.append("  <attr name=\"").append(name).append("\"/>\n"); break;
                        case "color": val.append("  <color name=\"").append(name).append("\">#00000000</color>\n"); break;
                        case "dimen": val.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                        default: throw new IllegalStateException(type);
                    }
                }
            }
        }
        pub.append("</resources>\n");
        val.append("</resources>\n");
        Files.writeString(values.resolve("public.xml"), pub);
        Files.writeString(values.resolve("values.xml"), val);
        Files.writeString(shim.resolve("AndroidManifest.xml"),
                "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                        + "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path out = shim.resolve("shim.apk");
        // -x makes aapt give the shim's resources framework-style (non-application) package ids,
        // which matches the 0x01 ids in public.xml.
        exec(List.of(aapt, "package", "-f", "-x", "-M", shim.resolve("AndroidManifest.xml").toString(),
                "-S", shim.resolve("res").toString(), "-F", out.toString()), "aapt package (framework shim)");
        System.out.println("[AarResources] framework shim: " + added.size() + " resources of android-all not in "
                + framework.getFileName() + (clashes > 0 ? " (" + clashes + " of their ids belong to private resources of "
                + "that older table; harmless, listed in aapt.log)" : "")
                + (staged > 0 ? ", " + staged + " staged ids left out" : ""));
        return out;
    }

    // ---- R check

    static final Pattern R_CLASS = Pattern.compile("public static (?:final )?class (\\w+) \\{");
    /**
     * An int or int[] field line of an R class; group 1 is the field name.
     */
    static final Pattern R_FIELD = Pattern.compile("public static (?:final )?int(?:\\[\\])? (\\w+)\\s*=");

    String appRPackage;
    Set<String> libraryPackages = Set.of();

    /**
     * Prefers R.java at the path of the app package; otherwise exactly one R.java must exist under
     * rOut, which resources has just cleared, or the build fails.
     */
    Path findAppR(Path rOut) throws IOException {
        if (appPackage != null && !appPackage.isEmpty()) {
            Path r = rOut.resolve(appPackage.replace('.', '/')).resolve("R.java");
            if (Files.isRegularFile(r)) {
                return r;
            }
        }
        try (Stream<Path> s = Files.walk(rOut)) {
            List<Path> rs = s.filter(p -> p.getFileName().toString().equals("R.java")).toList();
            if (rs.size() != 1) {
                throw new BuildFailure("aapt wrote " + rs.size() + " R.java files, expected one: " + rs);
            }
            return rs.get(0);
        }
    }

    /**
     * Multiline; group 1 is the line's indentation and group 2 the class name, which replaceAll
     * uses to drop "final" in place.
     */
    static final Pattern NESTED = Pattern.compile("(?m)^(\\s*)public static final class (\\w+) \\{");

    /**
     * aapt1's --extra-packages writes a full copy of the R class for each package (about 3 MB each, and aapt and
     * javac time grow with it). Instead the app R's nested classes are made non-final, and each library package
     * gets an R whose nested classes extend them. Java code sees the inherited constants (still compile-time
     * constants); library bytecode (getstatic androidx/appcompat/R$attr.x) resolves the field in the superclass.
     */
    static void libraryRs(Path appR, Path rOut, Set<String> packages) throws IOException {
        String src = Files.readString(appR, StandardCharsets.UTF_8);
        Matcher m = NESTED.matcher(src);
        List<String> types = new ArrayList<>();
        while (m.find()) {
            types.add(m.group(2));
        }
        // Dropping final lets the library R classes extend these nested classes; the fields
        // themselves stay final.
        src = NESTED.matcher(src).replaceAll("$1public static class $2 {");
        Files.writeString(appR, src, StandardCharsets.UTF_8);
        // Derived from the file's position just as appRPackage is, so it names the same package
        // even when appPackage is null.
        String appPkg = rOut.relativize(appR.getParent()).toString().replace(File.separatorChar, '.');
        for (String pkg : packages) {
            StringBuilder b = new StringBuilder();
            b.append("/* Generated by tools/AarResources.java: the resource ids of ").append(pkg)
                    .append(" are those of ").append(appPkg).append(".R */\n");
            b.append("package ").append(pkg).append(";\n\n");
            b.append("public final class R {\n    private R() {\n    }\n");
            for (String t : types) {
                b.append("\n    public static final class ").append(t).append(" extends ").append(appPkg)
                        .append(".R.").append(t).append(" {\n        private ").append(t).append("() {\n        }\n    }\n");
            }
            b.append("}\n");
            // Written under rOut, so syncTree copies these files to gen along with the app R.
            Path f = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, b, StandardCharsets.UTF_8);
        }
    }

    /**
     * Every R field that an AAR's classes read (getstatic pkg/R$type.name) must be in the generated R of that
     * package: a miss is a NoSuchFieldError at run time, so it fails the build. R.txt symbols that no class
     * reads and that the generated R lacks are only listed: older AARs put the symbols of the (older)
     * dependencies they were built with into their R.txt.
     */
    void checkR(List<Aar> list) throws IOException {
        // Caches each package's symbol set; library packages read the app R, because their own
        // R.java declares no fields, and a package with no R.java maps to null.
        Map<String, Set<String>> cache = new HashMap<>();
        java.util.function.Function<String, Set<String>> symbolsOf = pkg -> cache.computeIfAbsent(pkg, k -> {
            String owner = libraryPackages.contains(k) ? appRPackage : k;
            Path r = gen.resolve(owner.replace('.', '/')).resolve("R.java");
            try {
                return Files.isRegularFile(r) ? rSymbols(r) : null;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        Set<String> aarPackages = new HashSet<>();
        for (Aar a : list) {
            if (a.pkg != null) {
                aarPackages.add(a.pkg);
            }
        }
        // 1. R fields read by the AARs' code
        List<String> fatal = new ArrayList<>();
        Set<String> foreign = new TreeSet<>();
        Set<String> used = new HashSet<>();
        for (Aar a : list) {
            Set<String> refs = new TreeSet<>();
            try (ZipFile z = new ZipFile(a.file.toFile())) {
                for (ZipEntry e : java.util.Collections.list(z.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = z.getInputStream(e)) {
                            rFieldRefs(in, refs);
                        }
                    }
                }
            }
            for (String ref : refs) {
                // ref = pkg/type/name
                int i = ref.lastIndexOf('/'), j = ref.lastIndexOf('/', i - 1);
                String pkg = ref.substring(0, j), sym = ref.substring(j + 1);
                used.add(pkg + "/" + sym);
                Set<String> syms = symbolsOf.apply(pkg);
                if (syms == null) {
                    // A missing R counts as fatal only when the package belongs to an AAR here or
                    // to the app; reads of other packages go into the report without being
                    // checked.
                    if (aarPackages.contains(pkg) || pkg.equals(appPackage)) {
                        fatal.add(a.name + ": " + pkg + ".R (not generated)." + sym.replace('/', '.'));
                    } else {
                        foreign.add(a.name + ": " + pkg + ".R." + sym.replace('/', '.'));
                    }
                } else if (!syms.contains(sym)) {
                    fatal.add(a.name + ": " + pkg + ".R." + sym.replace('/', '.'));
                }
            }
        }
        // 2. R.txt symbols
        int checked = 0;
        List<String> unused = new ArrayList<>();
        for (Aar a : list) {
            if (a.pkg == null || a.rtxt.isEmpty()) {
                continue;
            }
            Set<String> syms = symbolsOf.apply(a.pkg);
            for (String[] s : a.rtxt) {
                checked++;
                String sym = s[0] + "/" + s[1];
                // A symbol is fatal only if some AAR class reads it; the contains test keeps out a
                // line that part 1 already added in the same form.
                if (syms == null || !syms.contains(sym)) {
                    String line = a.name + ": " + a.pkg + ".R." + s[0] + "." + s[1];
                    if (used.contains(a.pkg + "/" + sym)) {
                        if (!fatal.contains(line)) {
                            fatal.add(line);
                        }
                    } else {
                        unused.add(line);
                    }
                }
            }
        }
        // The report is written before any failure, so it is there to inspect when the build
        // stops.
        Path f = work.resolve("r-check.txt");
        List<String> report = new ArrayList<>();
        report.add("# R fields read by AAR classes and missing from the generated R (fatal): " + fatal.size());
        report.addAll(fatal);
        report.add("# R fields read by AAR classes, of packages that have no AAR here (not checked): " + foreign.size());
        report.addAll(foreign);
        report.add("# R.txt symbols missing from the generated R that no AAR class reads: " + unused.size());
        report.addAll(unused);
        Files.write(f, report);
        if (!fatal.isEmpty()) {
            // The message shows at most the first five fatal entries; the full list is in the
            // report file.
            throw new BuildFailure(fatal.size() + " R fields that AAR classes read are missing from the generated R "
                    + "(list in " + f + "), e.g. " + fatal.subList(0, Math.min(5, fatal.size())));
        }
        System.out.println("[AarResources] R check: " + used.size() + " R fields read by AAR classes and "
                + (checked - unused.size()) + " of " + checked + " R.txt symbols present"
                + (unused.isEmpty() ? "" : "; " + unused.size() + " R.txt symbols of older dependency versions that no "
                + "class reads are absent")
                + (foreign.isEmpty() ? "" : "; " + foreign.size() + " reads of R classes of packages not here")
                + " (" + f.getFileName() + ")");
    }

    /** Collects "pkg/type/name" of every getstatic/putstatic on a field of an R$type class in a jar. */
    static void rFieldRefs(InputStream jar, Set<String> out) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        ZipEntry e;
        while ((e = zin.getNextEntry()) != null) {
            if (e.getName().endsWith(".class")) {
                rFieldRefs(zin.readAllBytes(), out);
            }
        }
    }

    /**
     * Reads only the class file header and constant pool: 4 bytes of magic, minor and major
     * versions, then the pool count, so at least 10 bytes are needed. Pool slots run from 1 to
     * n-1, and every Fieldref whose class is a top-level R$type is recorded, whatever instruction
     * uses it. An unknown tag ends the parse and records nothing for this class.
     */
    static void rFieldRefs(byte[] c, Set<String> out) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(c);
        if (c.length < 10 || b.getInt() != 0xCAFEBABE) {
            return;
        }
        b.getShort();
        b.getShort();
        int n = b.getShort() & 0xffff;
        String[] utf = new String[n];
        int[] classIdx = new int[n], natName = new int[n], natType = new int[n];
        List<int[]> fieldRefs = new ArrayList<>();
        for (int i = 1; i < n; i++) {
            int tag = b.get() & 0xff;
            switch (tag) {
                case 1: {
                    int len = b.getShort() & 0xffff;
                    byte[] s = new byte[len];
                    b.get(s);
                    // Java's modified UTF-8 differs from standard UTF-8 only for NUL and
                    // supplementary characters, which do not occur in these names.
                    utf[i] = new String(s, StandardCharsets.UTF_8); // modified UTF-8: fine for names
                    break;
                }
                case 7: classIdx[i] = b.getShort() & 0xffff; break;
                // A Fieldref is kept as {class index, NameAndType index} and resolved after the
                // whole pool is read, because it may point to later entries.
                case 9: fieldRefs.add(new int[] {b.getShort() & 0xffff, b.getShort() & 0xffff}); break;
                case 12: natName[i] = b.getShort() & 0xffff; natType[i] = b.getShort() & 0xffff; break;
                case 3: case 4: case 10: case 11: case 17: case 18: b.getInt(); break;
                // Long and double constants take two pool slots, hence the extra i++.
                case 5: case 6: b.getLong(); i++; break;
                case 8: case 16: case 19: case 20: b.getShort(); break;
                case 15: b.get(); b.getShort(); break;
                default: return; // unknown tag: give up on this class
            }
        }
        for (int[] fr : fieldRefs) {
            String owner = utf[classIdx[fr[0]]];
            String name = utf[natName[fr[1]]];
            if (owner == null || name == null) {
                continue;
            }
            int d = owner.lastIndexOf("/R$");
            // The owner needs a package before "/R$" and no further "$". For example, "a/b/R$attr"
            // with field x gives "a.b/attr/x", while "R$attr" or "a/R$attr$y" is skipped.
            if (d <= 0 || owner.indexOf('$', d + 3) >= 0) {
                continue;
            }
            out.add(owner.substring(0, d).replace('/', '.') + "/" + owner.substring(d + 3) + "/" + name);
        }
    }

    /**
     * Parses line by line: each field is filed under the last nested class header seen, and fields
     * before the first header are skipped.
     */
    static Set<String> rSymbols(Path r) throws IOException {
        Set<String> syms = new HashSet<>();
        String type = null;
        for (String line : Files.readAllLines(r, StandardCharsets.UTF_8)) {
            Matcher c = R_CLASS.matcher(line);
            if (c.find()) {
                type = c.group(1);
                continue;
            }
            Matcher f = R_FIELD.matcher(line);
            if (f.find() && type != null) {
                syms.add(type + "/" + f.group(1));
            }
        }
        return syms;
    }

    // ------------------------------------------------------------------------------------------------
    // helpers

    void exec(List<String> cmd, String what) throws Exception {
        String out = execOut(cmd, what);
        if (out.isEmpty()) {
            return;
        }
        long warnings = out.lines().filter(l -> l.contains("warning") || l.contains(" W ")
                || l.contains("Package not found")).count();
        if (warnings > 0) {
            System.out.println("[AarResources] " + what + ": " + warnings + " warning lines (see " + log + ")");
        }
    }

    /**
     * Sends stdout and stderr together into a temporary file rather than a pipe, then reads it as
     * ISO-8859-1, which decodes any byte. Output of "aapt dump" commands is not logged. On a
     * nonzero exit code it prints the last 40 error-like lines, or the last 40 lines if none
     * match, and throws. The temporary file is always deleted.
     */
    String execOut(List<String> cmd, String what) throws Exception {
        Path tmp = Files.createTempFile(work, "exec", ".out");
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(tmp.toFile()).start();
            int rc = p.waitFor();
            String out = Files.readString(tmp, StandardCharsets.ISO_8859_1);
            if (!what.startsWith("aapt dump")) {
                appendLog("$ " + String.join(" ", cmd) + "\n" + out + "rc=" + rc + "\n\n");
            }
            if (rc != 0) {
                List<String> errs = new ArrayList<>();
                for (String l : out.split("\n")) {
                    if (l.contains("ERROR") || l.contains("rror:") || l.contains("No resource")) {
                        errs.add(l);
                    }
                }
                List<String> show = errs.isEmpty() ? Arrays.asList(out.split("\n")) : errs;
                int from = Math.max(0, show.size() - 40);
                System.err.println(String.join("\n", show.subList(from, show.size())));
                throw new BuildFailure(what + " failed (rc=" + rc + "), full output in " + log);
            }
            return out;
        } finally {
            Files.deleteIfExists(tmp);
        }
    }

    void appendLog(String s) throws IOException {
        // CREATE and APPEND: the log is created if missing and added to otherwise.
        Files.writeString(log, s, StandardCharsets.ISO_8859_1, java.nio.file.StandardOpenOption.CREATE,
                java.nio.file.StandardOpenOption.APPEND);
    }

    /** Makes {@code to} hold the files of {@code from}; files with equal content keep their time. */
    static int syncTree(Path from, Path to) throws IOException {
        Set<Path> want = new HashSet<>();
        int[] changed = {0};
        Files.createDirectories(to);
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                Path rel = from.relativize(f);
                Path t = to.resolve(rel.toString());
                want.add(t.toAbsolutePath().normalize());
                byte[] data = Files.readAllBytes(f);
                if (Files.isRegularFile(t) && Files.size(t) == data.length
                        && Arrays.equals(Files.readAllBytes(t), data)) {
                    continue;
                }
                Files.createDirectories(t.getParent());
                Files.write(t, data);
                changed[0]++;
            }
        }
        try (Stream<Path> s = Files.walk(to)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                if (!want.contains(f.toAbsolutePath().normalize())) {
                    Files.delete(f);
                    changed[0]++;
                }
            }
        }
        return changed[0];
    }

    /**
     * Counts any path ending in .java under the directory; a missing directory gives false.
     */
    static boolean hasJava(Path dir) throws IOException {
        return countJava(dir) > 0;
    }

    static int countJava(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return 0;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            return (int) s.filter(p -> p.toString().endsWith(".java")).count();
        }
    }

    /**
     * Deletes files first and each directory after its contents; a missing path is a no-op.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) {
            return;
        }
        Files.walkFileTree(p, new SimpleFileVisitor<>() {
            @Override
            public FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException {
                Files.delete(f);
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult postVisitDirectory(Path d, IOException e) throws IOException {
                Files.delete(d);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    /** Input fingerprint: paths, sizes and times of files, plus strings. */
    static class Digest {
        final MessageDigest md;

        Digest() {
            try {
                md = MessageDigest.getInstance("SHA-256");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        void add(String s) {
            add(s.getBytes(StandardCharsets.UTF_8));
        }

        void add(byte[] b) {
            md.update(b);
            // The zero byte after each item keeps boundaries apart, so "ab"+"c" and "a"+"bc" give
            // different digests.
            md.update((byte) 0);
        }

        void addFile(Path p) throws IOException {
            if (p == null) {
                // A null path adds "-", so a missing option still changes the key consistently.
                add("-");
                return;
            }
            add(p.toAbsolutePath().toString());
            if (Files.isRegularFile(p)) {
                add(Files.size(p) + "/" + Files.getLastModifiedTime(p).toMillis());
            } else {
                add("missing");
            }
        }

        void addTree(Path dir) throws IOException {
            if (dir == null || !Files.isDirectory(dir)) {
                add("no tree " + dir);
                return;
            }
            try (Stream<Path> s = Files.walk(dir)) {
                // Sorted, so the walk order does not affect the key; relative names make it
                // independent of where the tree is, and the root adds an empty name.
                s.sorted().forEach(p -> {
                    try {
                        add(dir.relativize(p).toString());
                        if (Files.isRegularFile(p)) {
                            add(Files.size(p) + "/" + Files.getLastModifiedTime(p).toMillis());
                        }
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
            }
        }

        /**
         * MessageDigest.digest() finishes and resets the hash, so call this once, after the last
         * add.
         */
        String hex() {
            StringBuilder b = new StringBuilder();
            for (byte x : md.digest()) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        }
    }
}
