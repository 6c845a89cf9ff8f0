package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Web host (Debug :8012) pages the app opens in its web views, the stand-ins of the third-party
 * pages behind them, and the placeholder pictures of the upload paths.
 */
final class WebHandlers {

    private WebHandlers() {
    }

    static void register(StubServer s) {
        s.route(StubServer.WEB_PORT, "/TestingService/Index", WebHandlers::testingService);
        s.route(StubServer.WEB_PORT, "/download/students.apk", WebHandlers::download);
        s.route(StubServer.WEB_PORT, "/h5/HomeworkPay", WebHandlers::payPage);
        s.route(StubServer.WEB_PORT, "/h5/SelfStudyPay", WebHandlers::payPage);
        s.routePrefix(StubServer.WEB_PORT, "/activity/", WebHandlers::activityPage);
    }

    /** Stand-in of the testing service's punch-card page (a third party). */
    static Reply testingService(Req r) {
        Store.User user = StubServer.store().studentByMobile(r.param("mobile", ""));
        String name = user == null ? "" : escape(user.trueName);
        return Reply.html(page("打卡", "<p>" + name + "，今日打卡服务（测试服务占位页）。</p>"));
    }

    /**
     * Serves an HTML notice rather than the installation package the path names, so this route
     * never returns an APK file.
     */
    static Reply download(Req r) {
        return Reply.html(page("下载", "<p>安装包仅在正式服务器提供。</p>"));
    }

    /**
     * Pay pages: their buttons call the app's bridge "Android"; the payment behind is a stand-in
     * that never completes a purchase.
     */
    static Reply payPage(Req r) {
        boolean vip = r.path.endsWith("/SelfStudyPay");
        return Reply.html(page("开通服务", "<p><button onclick=\"Android." + (vip ? "BuyVIPService" : "BuyHomeworkService")
                + "()\">" + (vip ? "开通会员服务" : "开通作业服务") + "</button></p><p>"
                + "<a href=\"javascript:Android.JumpSubject(1)\">语文</a> <a href=\"javascript:Android.JumpSubject(2)\">数学</a> "
                + "<a href=\"javascript:Android.JumpSubject(3)\">英语</a></p>"));
    }

    static Reply activityPage(Req r) {
        return Reply.html(page("活动", "<p>" + escape(r.path) + "</p>"));
    }

    /** A small solid picture for any /upload/... path; the colour follows the name. */
    static Reply picture(Req r) throws IOException {
        int rgb = r.path.hashCode() & 0xffffff | 0x404040;
        return Reply.bytes("image/png", solidPng(64, 32, rgb));
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static byte[] solidPng(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z, new Deflater(9))) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream ih = new DataOutputStream(ihdr);
        ih.writeInt(w);
        ih.writeInt(h);
        ih.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        out.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
