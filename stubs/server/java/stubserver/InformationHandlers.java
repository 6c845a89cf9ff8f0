package stubserver;


import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The reading articles (the article host's pages, in Debug builds on the web port): one page of
 * ten articles of a channel (ShowArticleClass.aspx: a = count, c = page, per article i id, t title,
 * n channel name, h hits, m time, j introduction cut to IntroNum characters), newest first, and one
 * article (ShowArticle.aspx: t title, n channel name, a time, c content), which counts a hit.
 * Data: stubs/server/data/reading.json.
 */
final class InformationHandlers {

    static final int PAGE_SIZE = 10;

    static final class Article {
        int id;
        int classId;
        String className = "";
        String title = "";
        int hits;
        String time = "";
        String intro = "";
        String content = "";
    }

    static final class Data {
        List<Article> articles = new ArrayList<>();
    }

    private InformationHandlers() {
    }

    static Data load(File file) {
        return Store.readJson(file, Data.class, Data::new);
    }

    static void register(StubServer s) {
        s.route(StubServer.WEB_PORT, "/ShowArticleClass.aspx", InformationHandlers::articleList);
        s.route(StubServer.WEB_PORT, "/ShowArticle.aspx", InformationHandlers::article);
    }

    /** GET IntroNum, page (from 1), ClassID. */
    static Reply articleList(Req r) {
        int classId = r.intParam("ClassID", 0);
        int page = Math.max(1, r.intParam("page", 1));
        int introNum = r.intParam("IntroNum", 80);
        List<Article> all = new ArrayList<>();
        for (Article a : StubServer.store().reading.articles) {
            if (a.classId == classId) {
                all.add(a);
            }
        }
        all.sort((x, y) -> y.time.compareTo(x.time));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><r>");
        xml.append("<a>").append(all.size()).append("</a><c>").append(page).append("</c>");
        for (int i = (page - 1) * PAGE_SIZE; i < all.size() && i < page * PAGE_SIZE; i++) {
            Article a = all.get(i);
            String intro = a.intro.length() > introNum ? a.intro.substring(0, introNum) : a.intro;
            xml.append("<l><i>").append(a.id).append("</i><t>").append(WebHandlers.escape(a.title))
                    .append("</t><n>").append(WebHandlers.escape(a.className))
                    .append("</n><h>").append(a.hits).append("</h><m>").append(WebHandlers.escape(a.time))
                    .append("</m><j>").append(WebHandlers.escape(intro)).append("</j></l>");
        }
        return xml(xml.append("</r>").toString());
    }

    /** GET ArticleID. */
    static Reply article(Req r) {
        int id = r.intParam("ArticleID", 0);
        for (Article a : StubServer.store().reading.articles) {
            if (a.id == id) {
                a.hits++;
                return xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><r><t>" + WebHandlers.escape(a.title)
                        + "</t><n>" + WebHandlers.escape(a.className) + "</n><a>" + WebHandlers.escape(a.time)
                        + "</a><c>" + WebHandlers.escape(a.content) + "</c></r>");
            }
        }
        return Reply.notFound(r.path);
    }

    private static Reply xml(String text) {
        return Reply.bytes("text/xml; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
