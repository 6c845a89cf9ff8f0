package com.callalio.hzhomework.students;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import org.junit.Test;

/** Every file:///android_asset/ page, script and style sheet the built code links is packed. */
public class AssetLinksTest {

  @Test
  public void everyLinkedAssetIsPacked() throws Exception {
    Pattern link = Pattern.compile("file:///android_asset/([\\w./-]+)");
    Set<String> linked = new TreeSet<>();
    List<Path> classes;
    try (Stream<Path> s = Files.walk(Paths.get("target/classes"))) {
      classes = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
    }
    for (Path c : classes) {
      // ISO-8859-1 maps each byte to one char, so any class file decodes and the ASCII path text
      // stays intact for the regex.
      Matcher m = link.matcher(new String(Files.readAllBytes(c), StandardCharsets.ISO_8859_1));
      while (m.find()) linked.add("assets/" + m.group(1));
    }
    linked.add("assets/pdfjs/build/pdf.min.js");  // the scripts viewer.html loads
    linked.add("assets/pdfjs/build/pdf.worker.min.js");
    // This guards against a scan that finds nothing, which would make the missing-set check pass
    // trivially.
    assertTrue("pdf viewer and jqmath links found: " + linked,
        linked.contains("assets/pdfjs/web/viewer.html") && linked.contains("assets/jqmath/jquery-1.4.3.min.js"));
    Set<String> missing = new TreeSet<>(linked);
    try (ZipFile ap = new ZipFile("target/resources.ap_")) {
      // An entry is removed only when the archive holds exactly that path.
      missing.removeIf(p -> ap.getEntry(p) != null);
    }
    assertEquals("linked but not packed", new TreeSet<String>(), missing);
  }
}
