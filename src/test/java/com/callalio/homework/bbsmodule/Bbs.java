package com.callalio.homework.bbsmodule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Test helpers of the forum and reading tests. */
public final class Bbs {
  private Bbs() {}

  /** The answer of the stand-in server to a GET (port and path with query), as text. */
  public static String get(int port, String pathAndQuery) {
    try {
      HttpURLConnection c = (HttpURLConnection) new URL(
          "http://" + BuildConfigUtil.serverHost + ":" + port + pathAndQuery).openConnection();
      try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** The answer of the stand-in server to a form POST on the API port. */
  public static String post(String pathAndQuery, String name, String value) {
    try {
      HttpURLConnection c = (HttpURLConnection) new URL(
          "http://" + BuildConfigUtil.serverHost + ":" + StubServer.API_PORT + pathAndQuery).openConnection();
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
      c.getOutputStream().write((name + "=" + URLEncoder.encode(value, "UTF-8")).getBytes(StandardCharsets.UTF_8));
      try (InputStream in = c.getInputStream()) {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** The topic as the server lists it for its class (null when not listed). */
  public static JsonObject topic(int classId, String title) {
    String json = get(StubServer.API_PORT, "/Student/BBS/GetTopicList?userid=1001&classid=" + classId + "&pageindex=1&pagesize=100");
    for (JsonElement e : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("Data")) {
      if (e.getAsJsonObject().get("Title").getAsString().equals(title)) return e.getAsJsonObject();
    }
    return null;
  }

  /** A tap after a pause, as a user taps: the app drops taps within 500 ms of the last one. */
  public static void tap(View v) {
    LaunchApp.settle(550);
    Flows.assertReachable(v);
    v.performClick();
  }

  /** The texts of the visible text views under the view, in layout order, joined by "|". */
  public static String texts(View v) {
    List<String> out = new ArrayList<>();
    collect(v, out);
    return String.join("|", out);
  }

  private static void collect(View v, List<String> out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView) out.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
  }

  /** The row of the list's adapter at the position (header rows excluded), as drawn. */
  public static View row(ListView list, int index) {
    return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
  }

  /** The texts of each row the list shows (its adapter's rows, as drawn), header rows excluded. */
  public static List<String> rows(ListView list) {
    List<String> out = new ArrayList<>();
    if (list.getAdapter() == null) return out;
    for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
      out.add(texts(list.getAdapter().getView(i, null, list)));
    }
    return out;
  }
}
