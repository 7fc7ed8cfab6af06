/*
 * Turns the AARs and jars that Maven placed under target/android into classes, compiled R classes
 * and a binary resource package that a plain JVM build and Robolectric can load. prepare unpacks
 * each input's classes and copies each AAR's resources, collecting every AAR's package, R.txt and
 * manifest activities along the way. sanitize then rewrites the copied XML for the older aapt. One
 * aapt run over the app and library resources assigns the ids, writeR builds each library's R
 * class from them, and javac compiles all generated sources. Two stamp files, keyed on input
 * names, sizes and modification times, let a run skip unpacking or the whole resource part when
 * nothing changed.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/** Android on plain Maven (JDK 17 single-file program, no dependencies).
 *  java tools/Android.java prepare  run by Maven at generate-sources: unpack target/android/{main,test}/*.aar|jar into
 *                                   target/(test-)classes, aapt v1 the resources, generate + javac R classes, write
 *                                   Robolectric's com/android/tools/test_config.properties. */
public class Android {
  public static void main(String[] a) throws Exception {
    if (a.length == 1 && a[0].equals("prepare")) prepare();
    else throw new IllegalArgumentException("usage: java tools/Android.java prepare");
  }

  // ================================================================ prepare
  static final Path TARGET = Path.of("target").toAbsolutePath(), OUT = TARGET.resolve("android");
  static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
  /**
   * One AAR: its file name without extension, its manifest package (null if none), its R.txt text
   * (empty if absent), and whether it has any res/ file; plain jars get no Lib.
   */
  record Lib(String name, String pkg, String rTxt, boolean hasRes) {}

  static void prepare() throws Exception {
    long t0 = System.currentTimeMillis();
    if (!Files.exists(Path.of(FRAMEWORK)) || !Files.exists(Path.of("/usr/bin/aapt")))
      throw new IllegalStateException("needs Debian's aapt: apt-get install -y aapt android-framework-res");
    Path classes = TARGET.resolve("classes"), testClasses = TARGET.resolve("test-classes");
    List<Path> inputs = new ArrayList<>();
    for (String d : List.of("main", "test"))
      if (Files.isDirectory(OUT.resolve(d))) try (var s = Files.list(OUT.resolve(d))) { s.filter(p -> p.toString().matches(".*\\.(aar|jar)")).sorted().forEach(inputs::add); }
    // Each input adds folder/file:size, e.g. main/x.aar:52311, then this script's modification
    // time; an added, removed or resized library, or an edited script, changes the key.
    String libKey = inputs.stream().map(p -> p.getParent().getFileName() + "/" + p.getFileName() + ":" + p.toFile().length())
        .collect(Collectors.joining("\n")) + "\n" + newest(Path.of("tools/Android.java"));
    // the stamps live inside the output dirs: whatever wipes target/classes or target/test-classes forces a redo
    Path libStamp = classes.resolve("META-INF/android-libs.stamp"), testStamp = testClasses.resolve("META-INF/android-libs.stamp");
    // A mismatch in either stamp redoes the unpack for both trees, since they are wiped together.
    boolean unpack = !libKey.equals(readOr(libStamp)) || !libKey.equals(readOr(testStamp));
    // Wiping the classes dirs also deletes both library stamps, the res stamp and Robolectric's
    // config, so every later step reruns too.
    if (unpack) for (Path p : List.of(classes, testClasses, OUT.resolve("res"))) deleteTree(p);  // Kotlin recompiles anyway

    // 1. classes of AARs (classes.jar, libs/*.jar) and androidx jars -> target/classes (main) or target/test-classes (test)
    List<Lib> libs = new ArrayList<>();
    // Activities from all AARs, main and test alike, end up in the one merged manifest.
    List<String> activities = new ArrayList<>();
    for (Path f : inputs) {
      // Files from target/android/main go to target/classes; any other folder goes to
      // target/test-classes.
      Path dest = f.getParent().getFileName().toString().equals("main") ? classes : testClasses;
      String name = f.getFileName().toString().replaceAll("\\.(aar|jar)$", "");
      try (ZipFile z = new ZipFile(f.toFile())) {
        if (f.toString().endsWith(".aar")) {
          String man = new String(z.getInputStream(z.getEntry("AndroidManifest.xml")).readAllBytes());
          // The first package="..." attribute in the manifest text; a library without one later
          // gets no R class.
          String pkg = Pattern.compile("package=\"([^\"]+)\"").matcher(man).results().map(m -> m.group(1)).findFirst().orElse(null);
          // Each whole <activity> element is copied, with a relative name like .Foo made absolute
          // as pkg.Foo.
          Pattern.compile("(?s)<activity\\b[^>]*?(/>|>.*?</activity>)").matcher(man).results()  // e.g. ui-test-manifest's ComponentActivity
              .forEach(m -> activities.add(m.group().replace("android:name=\".", "android:name=\"" + pkg + ".")));
          ZipEntry r = z.getEntry("R.txt");
          // hasRes decides whether this library's copied res folder is passed to aapt.
          libs.add(new Lib(name, pkg, r == null ? "" : new String(z.getInputStream(r).readAllBytes()),
              z.stream().anyMatch(e -> e.getName().startsWith("res/") && !e.isDirectory())));
        }
        // When the stamps match, earlier output is kept and only the metadata above is read.
        if (!unpack) continue;
        if (f.toString().endsWith(".jar")) { try (var in = new ZipInputStream(Files.newInputStream(f))) { unzipClasses(in, dest); } continue; }
        for (ZipEntry e : Collections.list(z.entries())) {
          if (e.getName().equals("classes.jar") || e.getName().matches("libs/[^/]+\\.jar"))
            try (var in = new ZipInputStream(z.getInputStream(e))) { unzipClasses(in, dest); }
          else if (e.getName().startsWith("res/") && !e.isDirectory()) {
            // Resources land at target/android/res/<name>/res/..., the folder step 2 passes to
            // aapt with -S.
            Path p = OUT.resolve("res").resolve(name).resolve(e.getName());
            Files.createDirectories(p.getParent());
            Files.copy(z.getInputStream(e), p, StandardCopyOption.REPLACE_EXISTING);
          }
        }
      }
    }
    if (unpack) {
      sanitize();
      // Stamps are written last, so a failure while unpacking leaves them missing and the next run
      // unpacks again.
      for (Path p : List.of(libStamp, testStamp)) { Files.createDirectories(p.getParent()); Files.writeString(p, libKey); }
    }

    // 2. one aapt v1 run: app res first (wins), then every library's res -> resources.ap_, app R.java, R.txt
    Path manifest = Path.of("src/main/AndroidManifest.xml"), appRes = Path.of("src/main/res");
    // Adds the newest modification time of the manifest and of anything under src/main/res;
    // Files.walk throws if either is missing.
    String resKey = libKey + "\n" + newest(manifest) + ":" + newest(appRes);
    Path resStamp = classes.resolve("META-INF/android-res.stamp"), cfg = testClasses.resolve("com/android/tools/test_config.properties");
    // Skipping needs both a matching key and an existing config; otherwise steps 2 to 5 all run.
    if (resKey.equals(readOr(resStamp)) && Files.exists(cfg)) { System.out.println("[android] up to date"); return; }
    // Library activities go before </application> in the app manifest; a manifest without that tag
    // gets none.
    String merged = Files.readString(manifest).replace("</application>", String.join("\n", activities) + "\n  </application>");
    Files.writeString(OUT.resolve("AndroidManifest.xml"), merged);
    Path gen = OUT.resolve("gen");
    // gen is emptied so R sources of libraries no longer present are not compiled again in step 4.
    deleteTree(gen);
    Files.createDirectories(gen);
    // --auto-add-overlay lets a later -S folder add resources missing from earlier ones;
    // --output-text-symbols writes the R.txt that step 3 reads.
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
        "-M", OUT + "/AndroidManifest.xml", "-I", FRAMEWORK, "-F", OUT + "/resources.ap_", "-J", gen.toString(),
        "--output-text-symbols", OUT.toString(), "-S", appRes.toString()));
    for (Lib l : libs) if (l.hasRes()) cmd.addAll(List.of("-S", OUT.resolve("res").resolve(l.name()).resolve("res").toString()));
    Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String log = new String(pr.getInputStream().readAllBytes());
    // Output is read fully before waitFor so aapt cannot stall on a full pipe; on failure only
    // lines containing "rror", at most 30, are shown.
    if (pr.waitFor() != 0) throw new IllegalStateException("aapt failed:\n" + log.lines().filter(l -> l.contains("rror")).limit(30).collect(Collectors.joining("\n")));

    // 3. each library's R class: its own symbols (its R.txt) with the ids aapt assigned
    Map<String, String> ids = new HashMap<>();
    // Keeps plain int symbols keyed "type name", e.g. "int drawable icon 0x7f020000" gives
    // ids["drawable icon"] = 0x7f020000.
    for (String line : Files.readAllLines(OUT.resolve("R.txt"))) { String[] p = line.split(" ", 4); if (p[0].equals("int")) ids.put(p[1] + " " + p[2], p[3]); }
    String app = Pattern.compile("package=\"([^\"]+)\"").matcher(merged).results().findFirst().orElseThrow().group(1);
    // Seeding done with the app package skips libraries that share it, since aapt already wrote
    // that R.java; only the first library with a given package writes one.
    Set<String> done = new HashSet<>(Set.of(app));
    int stale = 0;
    for (Lib l : libs) if (l.pkg() != null && !l.rTxt().isBlank() && done.add(l.pkg())) stale += writeR(l, ids, gen);

    // 4. javac all R.java into target/classes (before Kotlin, which then sees them as classes)
    List<String> javac = new ArrayList<>(List.of("-nowarn", "-encoding", "UTF-8", "-d", classes.toString()));
    try (var s = Files.walk(gen)) { s.filter(p -> p.toString().endsWith(".java")).forEach(p -> javac.add(p.toString())); }
    // getSystemJavaCompiler gives null without a JDK, so this step needs one.
    if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(String[]::new)) != 0)
      throw new IllegalStateException("javac of R classes failed");

    // 5. Robolectric (binary resources) reads this from the test classpath
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg, "android_merged_manifest=" + OUT + "/AndroidManifest.xml\nandroid_resource_apk=" + OUT
        + "/resources.ap_\nandroid_custom_package=" + app + "\n");
    // The res stamp is written after the config, so an interrupted run repeats steps 2 to 5.
    Files.writeString(resStamp, resKey);
    // done also holds the app package, so the printed R class count is the library R classes plus
    // one.
    System.out.printf("[android] %d libraries, %d R classes (%d stale symbols set to 0), %d ms%n", inputs.size(), done.size(), stale, System.currentTimeMillis() - t0);
  }

  /** R.txt of an AAR: "int type name 0x0", "int[] styleable S { 0x0, 0x1010647, ... }" (children sorted by name,
   *  0x0 = own attr, else a framework attr id) and "int styleable S_child index". Styleable arrays are rebuilt from
   *  the final ids and sorted, as obtainStyledAttributes expects. Returns the number of symbols aapt did not produce. */
  static int writeR(Lib l, Map<String, String> ids, Path gen) throws IOException {
    Map<String, StringBuilder> types = new TreeMap<>();
    Map<String, String[]> arrays = new TreeMap<>();
    Map<String, List<String[]>> kids = new HashMap<>();
    int stale = 0;
    List<String[]> lines = l.rTxt().lines().map(x -> x.trim().split(" ", 4)).filter(p -> p.length == 4).toList();
    // Pass one stores each array's entries, e.g. "{ 0x0, 0x1010647 }" becomes ["0x0",
    // "0x1010647"], for pass two to resolve children against.
    for (String[] p : lines) if (p[0].equals("int[]")) arrays.put(p[2], p[3].replaceAll("[{}\\s]", "").split(","));
    for (String[] p : lines) {
      if (p[0].equals("int[]")) continue;
      if (p[1].equals("styleable")) {  // S_child belongs to the longest styleable name S that prefixes it
        // With arrays Foo and Foo_Bar, child Foo_Bar_size matches both prefixes and goes to
        // Foo_Bar; a child with no matching array throws.
        String owner = arrays.keySet().stream().filter(a -> p[2].startsWith(a + "_")).max(Comparator.comparingInt(String::length)).orElseThrow();
        kids.computeIfAbsent(owner, k -> new ArrayList<>()).add(p);
      } else {
        // A symbol absent from the app's R.txt becomes 0 and counts as stale.
        String id = ids.get(p[1] + " " + p[2]);
        if (id == null) stale++;
        types.computeIfAbsent(p[1], k -> new StringBuilder()).append("    public static final int " + p[2] + " = " + (id == null ? "0" : id) + ";\n");
      }
    }
    StringBuilder st = new StringBuilder();
    for (var a : arrays.entrySet()) {
      List<long[]> attrs = new ArrayList<>();  // [final id, index into its children]
      List<String[]> ch = kids.getOrDefault(a.getKey(), List.of());
      for (int i = 0; i < ch.size(); i++) {
        int idx = Integer.parseInt(ch.get(i)[3]);
        // idx is the child's position in the R.txt array; a nonzero entry there is a framework
        // attr id, used as is.
        long fw = idx < a.getValue().length && !a.getValue()[idx].isEmpty() ? Long.decode(a.getValue()[idx]) : 0;
        // The own attr is the child name minus the array prefix, e.g. Foo_size in Foo looks up
        // "attr size".
        String own = ids.get("attr " + ch.get(i)[2].substring(a.getKey().length() + 1));
        long id = fw != 0 ? fw : own != null ? Long.decode(own) : 0;
        if (id == 0) stale++;
        attrs.add(new long[]{id, i});
      }
      // Sorting by final id while carrying the old index lets each child constant below become its
      // position in the sorted array.
      attrs.sort(Comparator.comparingLong(x -> x[0]));
      st.append("    public static final int[] " + a.getKey() + " = {"
          + attrs.stream().map(x -> "0x" + Long.toHexString(x[0])).collect(Collectors.joining(",")) + "};\n");
      // e.g. children a = 0x7f010003 and b = 0x1010647 give b = 0 and a = 1, whatever their R.txt
      // indexes were.
      for (int i = 0; i < attrs.size(); i++) st.append("    public static final int " + ch.get((int) attrs.get(i)[1])[2] + " = " + i + ";\n");
    }
    if (st.length() > 0) types.put("styleable", st);
    StringBuilder src = new StringBuilder("package " + l.pkg() + ";\npublic final class R {\n");
    types.forEach((t, b) -> src.append("  public static final class " + t + " {\n" + b + "  }\n"));
    Path f = gen.resolve(l.pkg().replace('.', '/') + "/R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, src + "}\n");
    return stale;
  }

  static void unzipClasses(ZipInputStream in, Path dest) throws IOException {
    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
      String n = e.getName();
      // Skips directories, jar manifests, module-info.class, META-INF/versions/, signature files
      // and commonMain/ entries; with REPLACE_EXISTING, a later jar overwrites same-named files.
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class") || n.startsWith("META-INF/versions/")
          || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)") || n.startsWith("commonMain/")) continue;
      Path p = dest.resolve(n);
      Files.createDirectories(p.getParent());
      Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  /** Library res that API-29 aapt v1 rejects: android: attributes newer than API 29 (e.g. android:lStar) are dropped,
   *  aapt2's <id name=".."/> shorthand becomes <item type="id" name=".."/>. */
  static void sanitize() throws Exception {
    // Collects every android:attr name the framework APK defines, from dump lines like "spec
    // resource 0x... android:attr/theme".
    Process pr = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).start();
    Set<String> known = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\w+)").matcher(new String(pr.getInputStream().readAllBytes()))
        .results().map(m -> m.group(1)).collect(Collectors.toSet());
    pr.waitFor();
    // In values folders, whole <attr name="android:x"> declarations and <item name="android:x">
    // style items match; group 1 or 3 holds the name.
    Pattern values = Pattern.compile("(?s)<attr name=\"android:(\\w+)\"(\\s*/>|[^/>]*>.*?</attr>)|<item name=\"android:(\\w+)\"[^>]*?(/>|>.*?</item>)");
    Pattern attrs = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"");
    int[] dropped = {0};
    try (var s = Files.walk(OUT.resolve("res"))) {
      for (Path f : s.filter(p -> p.toString().endsWith(".xml")).toList()) {
        String x = Files.readString(f);
        // Folders starting with values, e.g. values-v31, use the values pattern, all others single
        // attributes; the <id/> rewrite then runs on every file.
        String y = (f.getParent().getFileName().toString().startsWith("values") ? values : attrs).matcher(x).replaceAll(r -> {
          // Known names go back unchanged, quoted so $ or \ in the text are not read as group
          // references; unknown ones are removed and counted.
          if (known.contains(r.group(1) != null ? r.group(1) : r.group(3))) return Matcher.quoteReplacement(r.group());
          dropped[0]++;
          return "";
        }).replaceAll("<id (name=\"[^\"]+\")\\s*/>", "<item type=\"id\" $1/>");
        if (!y.equals(x)) Files.writeString(f, y);
      }
    }
    System.out.println("[android] dropped " + dropped[0] + " uses of framework attributes unknown to API-29 aapt");
  }

  /**
   * A missing stamp reads as empty, which never equals a key, since every key contains a newline.
   */
  static String readOr(Path p) throws IOException { return Files.exists(p) ? Files.readString(p) : ""; }
  static long newest(Path p) throws IOException { try (var s = Files.walk(p)) { return s.mapToLong(x -> x.toFile().lastModified()).max().orElse(0); } }
  static void deleteTree(Path p) throws IOException {
    // Reverse order deletes children before their folders, so each folder is empty when its turn
    // comes.
    if (Files.exists(p)) try (var s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(x); }
  }
}
