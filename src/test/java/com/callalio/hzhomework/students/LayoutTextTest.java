/*
 * Collects every name a user should never see: resource file names, declared ids and string names,
 * all normalised. It then reads each android:text and android:hint in src/main/res/layout,
 * resolving @string references through the default values strings. A text fails if it equals such
 * a name or looks like snake_case, camelCase or CONSTANT_CASE code.
 */
package com.callalio.hzhomework.students;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * No layout shows a user a view id, a resource name or a code name as its words: a text or hint,
 * given in the layout or through a string it names, that reads as one fails.
 */
public class LayoutTextTest {
  private static final Path RES = Paths.get("src/main/res");

  @Test
  public void noLayoutTextIsAName() throws IOException {
    Set<String> names = new HashSet<>();
    Map<String, String> strings = new HashMap<>();
    // The pattern matches either an @id or @+id reference (group 1) or an <item type="id">
    // declaration (group 2), so exactly one group is set per match.
    Pattern id = Pattern.compile("@\\+?id/(\\w+)|<item[^>]*name=\"(\\w+)\"[^>]*type=\"id\"");
    Pattern string = Pattern.compile("<string name=\"(\\w+)\"[^>]*>(.*?)</string>", Pattern.DOTALL);
    List<Path> files;
    try (Stream<Path> s = Files.walk(RES)) {
      files = s.filter(p -> p.toString().endsWith(".xml") || p.toString().endsWith(".png")).collect(Collectors.toList());
    }
    for (Path f : files) {
      String file = f.getFileName().toString();
      // The name runs to the first dot, so "bg_card.9.png" yields "bgcard".
      names.add(norm(file.substring(0, file.indexOf('.'))));
      if (!file.endsWith(".xml")) continue;
      String xml = Files.readString(f, StandardCharsets.UTF_8);
      for (Matcher m = id.matcher(xml); m.find(); ) names.add(norm(m.group(1) != null ? m.group(1) : m.group(2)));
      // Only strings in the default "values" folder are read; a later duplicate name overwrites an
      // earlier one.
      if (f.getParent().getFileName().toString().equals("values")) {
        for (Matcher m = string.matcher(xml); m.find(); ) strings.put(m.group(1), m.group(2).trim());
      }
    }
    List<String> bad = new ArrayList<>();
    Pattern text = Pattern.compile("android:(text|hint)=\"([^\"]*)\"");
    try (Stream<Path> s = Files.list(RES.resolve("layout"))) {
      for (Path f : (Iterable<Path>) s.sorted()::iterator) {
        for (Matcher m = text.matcher(Files.readString(f, StandardCharsets.UTF_8)); m.find(); ) {
          String t = m.group(2);
          // substring(8) strips "@string/". An unknown string becomes "", whose normalised length
          // of 0 lets it pass.
          if (t.startsWith("@string/")) t = strings.getOrDefault(t.substring(8), "");
          else if (t.startsWith("@") || t.startsWith("?")) continue;
          // One-character texts are exempt. "btn_login" fails the first pattern, "userName" the
          // second and "MAX_SIZE" the third. "LoginBtn" normalises to "loginbtn", which fails if
          // an id login_btn exists.
          if (norm(t).length() > 1 && (names.contains(norm(t)) || t.matches("[a-z]+_\\w+|[a-z]+[A-Z]\\w*|[A-Z]+_[A-Z_]+"))) {
            bad.add(f.getFileName() + ": " + m.group(0));
          }
        }
      }
    }
    // Comparing against "" puts every offending text into the failure message.
    assertEquals("layout texts that are names", "", String.join("\n", bad));
  }

  /**
   * The name is lowercased and underscores are dropped, so "tv_Title" and "TvTitle" both give
   * "tvtitle".
   */
  private static String norm(String name) {
    return name.toLowerCase().replace("_", "");
  }
}
