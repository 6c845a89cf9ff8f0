package stubserver;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Radio jobs of the gkbb screens (gkbb AppConfig paths on the API port): categories, the latest
 * grid, the weekly ranking, banners, a category's albums and recommended strip, an album with its
 * episodes, one audio, its siblings (the playlist), the user's collections, likes, play counts and
 * the audio files, streamed as WAV tones made here. The gkbb parsers read bare JSON (no envelope).
 * The user is the one of the User-Token header (the student app's login); without one the
 * requests are answered as for a guest. Data: stubs/server/data/radio.json.
 */
final class RadioHandlers {

    /** A category tab. */
    static final class Sort {
        int id;
        String name;
    }

    /** An album (entries with parentId = its id) or a single audio (fileId set). */
    static final class Audio {
        int id;
        int parentId;
        int sortId;
        int fileId;
        String title = "";
        String title2 = "";
        String name = "";
        /** Shown in the player's detail tab; "[mm:ss.xx]text" lines are timed lyrics. */
        String remark = "";
        String iconPath = "";
        String isSpecial = "F";
        String newPrice = "0";
        /** Length of the tone file. */
        int seconds = 3;
        int flowers;
        int eggs;
        int hit;
        int replayNumber;
        int downloadNumber;
        /** Shown in its category's recommended strip. */
        boolean recommend;
        String updateTime = "";
    }

    static final class Ad {
        int id;
        String title = "";
        String iconPath = "";
        String url = "";
        int hit;
    }

    static final class Collection {
        int id;
        int userId;
        int fileId;
    }

    static final class Data {
        List<Sort> sorts = new ArrayList<>();
        List<Audio> audios = new ArrayList<>();
        List<Ad> ads = new ArrayList<>();
        List<Collection> collections = new ArrayList<>();
        /** "userId:audioId" of the likes given by logged-in users. */
        transient Set<String> likes = new HashSet<>();
        transient Map<Integer, byte[]> tones = new HashMap<>();
    }

    private RadioHandlers() {
    }

    static Data load(File file) {
        Data d = Store.readJson(file, Data.class, Data::new);
        d.likes = new HashSet<>();
        d.tones = new HashMap<>();
        return d;
    }

    static void register(StubServer s) {
        s.api("/Audio/GetAudioSortInfo", RadioHandlers::sorts);
        s.api("/Audio/GetAllAudio", RadioHandlers::latest);
        s.api("/Audio/GetAudioRank", RadioHandlers::rank);
        s.api("/Audio/GetRecommendAlbum", RadioHandlers::sortAlbums);
        s.api("/Audio/GetAudioBySort", RadioHandlers::sortRecommended);
        s.api("/Audio/GetAlbumById", RadioHandlers::album);
        s.api("/Audio/GetAudioById", RadioHandlers::audio);
        s.api("/Audio/GetBrotherList", RadioHandlers::brothers);
        s.api("/Audio/UserCollection", RadioHandlers::collectStates);
        s.api("/Audio/GetCollectionList", RadioHandlers::collectionList);
        s.api("/Audio/AddFlower", RadioHandlers::like);
        s.api("/Audio/AddEgg", RadioHandlers::unlike);
        s.api("/Audio/AddCounter", RadioHandlers::counter);
        s.api("/Audio/Download", RadioHandlers::download);
        s.api("/SystemAd/GetAdList", RadioHandlers::ads);
        s.api("/SystemAd/AddHit", RadioHandlers::adHit);
    }

    static Data data() {
        return StubServer.store().radio;
    }

    static Audio byId(int id) {
        for (Audio a : data().audios) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    static Audio byFileId(int fileId) {
        for (Audio a : data().audios) {
            if (a.fileId != 0 && a.fileId == fileId) {
                return a;
            }
        }
        return null;
    }

    static List<Audio> children(int parentId) {
        List<Audio> out = new ArrayList<>();
        for (Audio a : data().audios) {
            if (a.parentId == parentId && parentId != 0) {
                out.add(a);
            }
        }
        return out;
    }

    static String filePath(Audio a) {
        return a.fileId == 0 ? "" : "audio/" + a.fileId + ".wav";
    }

    /** An album's heat is its own plus its episodes'. */
    static int heat(Audio a) {
        int h = a.hit;
        for (Audio c : children(a.id)) {
            h += c.hit;
        }
        return h;
    }

    /** The fields the radio parsers read (AudioFragment, AudioPlayAty, PlaylistManager, ...). */
    static Map<String, Object> json(Audio a) {
        Audio parent = a.parentId == 0 ? null : byId(a.parentId);
        return Reply.map(
                "audioID", a.id,
                "title", a.title,
                "title2", a.title2,
                "hit", heat(a),
                "iconPath", a.iconPath,
                "childCount", children(a.id).size(),
                "parentID", a.parentId,
                "parentTitle", parent == null ? "" : parent.title,
                "remark", a.remark,
                "flowers", a.flowers,
                "eggs", a.eggs,
                "replayNumber", a.replayNumber,
                "audioSortID", a.sortId,
                "audioFileID", a.fileId == 0 ? "" : String.valueOf(a.fileId),
                "name", a.name.isEmpty() ? a.title : a.name,
                "filePath", filePath(a),
                "fileSize", a.fileId == 0 ? 0 : tone(a.seconds).length,
                "downloadNumber", a.downloadNumber,
                "oldprice", a.newPrice,
                "newPrice", a.newPrice,
                "isSpecial", a.isSpecial,
                "updateTime", a.updateTime);
    }

    static List<Map<String, Object>> json(List<Audio> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Audio a : list) {
            out.add(json(a));
        }
        return out;
    }

    /** The logged-in user's id (User-Token), 0 for a guest. */
    static int userId(Req r) {
        Store.User u = r.user();
        return u == null ? 0 : u.id;
    }

    static Collection collection(int userId, int fileId) {
        if (userId == 0) {
            return null;
        }
        for (Collection c : data().collections) {
            if (c.userId == userId && c.fileId == fileId) {
                return c;
            }
        }
        return null;
    }

    // ---- handlers ----

    /** POST userID, version, PhoneModel: [{audioSortID, name}]; the first tab is the "latest" page. */
    static Reply sorts(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Sort s : data().sorts) {
            out.add(Reply.map("audioSortID", s.id, "name", s.name));
        }
        return Reply.json(out);
    }

    /** The six newest albums and single audios (two rows of three). */
    static Reply latest(Req r) {
        List<Audio> top = new ArrayList<>();
        for (Audio a : data().audios) {
            if (a.parentId == 0) {
                top.add(a);
            }
        }
        top.sort(Comparator.comparing((Audio a) -> a.updateTime).reversed());
        return Reply.json(json(top.subList(0, Math.min(6, top.size()))));
    }

    /** Weekly ranking: albums and single audios by heat, ten at most. */
    static Reply rank(Req r) {
        List<Audio> top = new ArrayList<>();
        for (Audio a : data().audios) {
            if (a.parentId == 0) {
                top.add(a);
            }
        }
        top.sort(Comparator.comparingInt(RadioHandlers::heat).reversed());
        return Reply.json(json(top.subList(0, Math.min(10, top.size()))));
    }

    /** POST audioSortParentID: the category's albums, newest first. */
    static Reply sortAlbums(Req r) {
        int sortId = r.intParam("audioSortParentID", -1);
        List<Audio> out = new ArrayList<>();
        for (Audio a : data().audios) {
            if (a.parentId == 0 && a.sortId == sortId && !children(a.id).isEmpty()) {
                out.add(a);
            }
        }
        out.sort(Comparator.comparing((Audio a) -> a.updateTime).reversed());
        return Reply.json(json(out));
    }

    /** POST audioSortParentID: the category's recommended entries. */
    static Reply sortRecommended(Req r) {
        int sortId = r.intParam("audioSortParentID", -1);
        List<Audio> out = new ArrayList<>();
        for (Audio a : data().audios) {
            if (a.sortId == sortId && a.recommend) {
                out.add(a);
            }
        }
        return Reply.json(json(out));
    }

    /**
     * POST audioID, pageIndex, pageSize: the album and one page of its episodes, each with the
     * user's collect state.
     */
    static Reply album(Req r) {
        Audio album = byId(r.intParam("audioID", -1));
        if (album == null) {
            return Reply.notFound("audioID " + r.param("audioID"));
        }
        List<Audio> episodes = children(album.id);
        int size = Math.max(1, r.intParam("pageSize", 1000));
        int from = Math.max(0, r.intParam("pageIndex", 1) - 1) * size;
        int user = userId(r);
        List<Map<String, Object>> files = new ArrayList<>();
        for (Audio a : episodes.subList(Math.min(from, episodes.size()), Math.min(from + size, episodes.size()))) {
            Map<String, Object> m = json(a);
            Collection c = collection(user, a.fileId);
            m.put("UserCollectionID", c == null ? "" : String.valueOf(c.id));
            m.put("collectionStates", c == null ? "0" : "1");
            files.add(m);
        }
        Map<String, Object> out = json(album);
        out.put("audioFiles", files);
        return Reply.json(out);
    }

    /**
     * POST audioFileID or audioID: one audio. An album's id gives its first episode, the one its
     * play button starts.
     */
    static Reply audio(Req r) {
        Audio a = byFileId(r.intParam("audioFileID", 0));
        if (a == null) {
            a = byId(r.intParam("audioID", -1));
        }
        if (a != null && a.fileId == 0 && !children(a.id).isEmpty()) {
            a = children(a.id).get(0);
        }
        if (a == null || a.fileId == 0) {
            return Reply.notFound("audio " + r.param("audioID") + "/" + r.param("audioFileID"));
        }
        return Reply.json(json(a));
    }

    /** POST audioID: the audios beside it (its album's episodes, or its category's single audios). */
    static Reply brothers(Req r) {
        Audio a = byId(r.intParam("audioID", -1));
        List<Audio> out = new ArrayList<>();
        if (a != null) {
            for (Audio b : data().audios) {
                boolean sibling = a.parentId != 0 ? b.parentId == a.parentId : b.parentId == 0 && b.sortId == a.sortId;
                if (sibling && b.fileId != 0) {
                    out.add(b);
                }
            }
        }
        return Reply.json(json(out));
    }

    /**
     * POST audioID (album or audio)[, collectionStates]: [{audioFileID, collectionStates, UserCollectionID}]
     * for the user; collectionStates "1" first collects the files (a logged-in user's), "0" takes them out.
     */
    static Reply collectStates(Req r) {
        Audio a = byId(r.intParam("audioID", -1));
        String set = r.param("collectionStates", "");
        List<Map<String, Object>> out = new ArrayList<>();
        if (a != null) {
            List<Audio> files = a.fileId != 0 ? java.util.Collections.singletonList(a) : children(a.id);
            int user = userId(r);
            for (Audio f : files) {
                Collection c = collection(user, f.fileId);
                if (c == null && user != 0 && set.equals("1")) {
                    c = new Collection();
                    c.id = data().collections.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
                    c.userId = user;
                    c.fileId = f.fileId;
                    data().collections.add(c);
                } else if (c != null && set.equals("0")) {
                    data().collections.remove(c);
                    c = null;
                }
                out.add(Reply.map("audioFileID", String.valueOf(f.fileId),
                        "collectionStates", c == null ? "0" : "1",
                        "UserCollectionID", c == null ? "" : String.valueOf(c.id)));
            }
        }
        return Reply.json(out);
    }

    /** POST FileType=2, SmallTypeID (0 all, else a category), pageIndex, pageSize: the user's collected audios. */
    static Reply collectionList(Req r) {
        int user = userId(r);
        int sortId = r.intParam("SmallTypeID", 0);
        int size = Math.max(1, r.intParam("pageSize", 30));
        int from = Math.max(0, r.intParam("pageIndex", 1) - 1) * size;
        List<Map<String, Object>> all = new ArrayList<>();
        for (Collection c : data().collections) {
            Audio a = byFileId(c.fileId);
            if (c.userId != user || user == 0 || a == null || sortId > 0 && a.sortId != sortId) {
                continue;
            }
            all.add(Reply.map("IconPath", a.iconPath, "Title", a.title, "Title2", a.title2,
                    "ContentID", String.valueOf(a.id), "UserCollectionID", String.valueOf(c.id),
                    "NewPrice", a.newPrice, "AudioFileIDs", String.valueOf(a.fileId), "FilePath", filePath(a)));
        }
        return Reply.json(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** GET audioID: a like; a logged-in user's second like of the same audio counts once. */
    static Reply like(Req r) {
        Audio a = byId(r.intParam("audioID", -1));
        if (a == null) {
            return Reply.notFound("audioID " + r.param("audioID"));
        }
        int user = userId(r);
        if (user == 0 || data().likes.add(user + ":" + a.id)) {
            a.flowers++;
        }
        return Reply.json(Reply.map("audioID", a.id, "flowers", a.flowers));
    }

    /** GET audioID: takes a like back (the player's "cancel like"). */
    static Reply unlike(Req r) {
        Audio a = byId(r.intParam("audioID", -1));
        if (a == null) {
            return Reply.notFound("audioID " + r.param("audioID"));
        }
        int user = userId(r);
        if ((user == 0 || data().likes.remove(user + ":" + a.id)) && a.flowers > 0) {
            a.flowers--;
        }
        return Reply.json(Reply.map("audioID", a.id, "flowers", a.flowers));
    }

    /** GET audioID[, userID]: one play. */
    static Reply counter(Req r) {
        Audio a = byId(r.intParam("audioID", -1));
        if (a == null) {
            a = byFileId(r.intParam("audioID", -1));
        }
        if (a == null) {
            return Reply.notFound("audioID " + r.param("audioID"));
        }
        a.hit++;
        return Reply.json(Reply.map("audioID", a.id, "hit", a.hit));
    }

    /** GET DownloadAudio=audio/&lt;fileId&gt;.wav: the audio file (a tone of the audio's length). */
    static Reply download(Req r) {
        String path = r.param("DownloadAudio", "");
        for (Audio a : data().audios) {
            if (a.fileId != 0 && filePath(a).equalsIgnoreCase(path)) {
                a.downloadNumber++;
                return Reply.bytes("audio/wav", tone(a.seconds));
            }
        }
        return Reply.notFound(path);
    }

    /** POST type=2 (radio banners): [{SystemAdID, Title, IconPath, URL, Hit}]. */
    static Reply ads(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Ad ad : data().ads) {
            out.add(Reply.map("SystemAdID", String.valueOf(ad.id), "Title", ad.title, "IconPath", ad.iconPath,
                    "URL", ad.url, "Hit", ad.hit));
        }
        return Reply.json(out);
    }

    /** POST dataID, type: a banner click. */
    static Reply adHit(Req r) {
        int id = r.intParam("dataID", -1);
        for (Ad ad : data().ads) {
            if (ad.id == id) {
                ad.hit++;
                return Reply.json(Reply.map("SystemAdID", ad.id, "Hit", ad.hit));
            }
        }
        return Reply.notFound("dataID " + id);
    }

    /** Audios whose titles hold the text (search type 4). */
    static List<Map<String, Object>> search(String text) {
        String t = text.toLowerCase(Locale.ROOT);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Audio a : data().audios) {
            if (!t.isEmpty() && (a.title + " " + a.title2 + " " + a.name).toLowerCase(Locale.ROOT).contains(t)) {
                Audio parent = a.parentId == 0 ? null : byId(a.parentId);
                out.add(Reply.map("AudioID", String.valueOf(a.id), "Title", a.title, "Title2", a.title2,
                        "IconPath", a.iconPath, "ChildCount", String.valueOf(children(a.id).size()),
                        "NewPrice", a.newPrice, "ParentID", String.valueOf(a.parentId),
                        "ParentTitle", parent == null ? "" : parent.title));
            }
        }
        return out;
    }

    /** 8-bit mono PCM WAV, 8 kHz: a 440 Hz tone of the given length (made once per length). */
    static byte[] tone(int seconds) {
        return data().tones.computeIfAbsent(seconds, s -> {
            int rate = 8000;
            int samples = rate * Math.max(1, s);
            ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
            out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
            le(out, 36 + samples, 4);
            out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
            le(out, 16, 4);
            le(out, 1, 2);
            le(out, 1, 2);
            le(out, rate, 4);
            le(out, rate, 4);
            le(out, 1, 2);
            le(out, 8, 2);
            out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
            le(out, samples, 4);
            for (int i = 0; i < samples; i++) {
                out.write(128 + (int) (Math.sin(2 * Math.PI * 440 * i / rate) * 60));
            }
            return out.toByteArray();
        });
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(v >> (8 * i) & 0xff);
        }
    }
}
