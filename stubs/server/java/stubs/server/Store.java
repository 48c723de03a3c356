/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * The stub server's in-memory state. Everything the endpoints serve is derived from it and requests change it.
 * Seeded with a small plausible set at construction; the host lists are filled with the server's own base URL
 * when the server starts (attach). Endpoints run one at a time under the store's lock (see StubServer), so the
 * fields are plain collections; a test that changes the store while the app runs should do it inside
 * synchronized (store) { ... }.
 * Later areas add their own collections here (posts, comments, wallets, ...).
 */
package stubs.server;

import java.util.HashSet;

import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonObject;

public final class Store {
    public static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Credits a registered user gets for the first app start of a day. */
    public static final long DAILY_LOGIN_CREDIT = 10;

    /** Host list names of the app's HostBean (com.mivonex.gkd.bean.host.HostBean). */
    public static final List<String> HOST_LISTS = List.of(
            "core", "service", "share", "pictureUpload", "videoUpload", "download", "recharge", "tempUrl");
    /** List names of HostBean's oldTtVO / newTtVO (com.mivonex.gkd.bean.host.TtVo). */
    public static final List<String> CDN_LISTS = List.of("imageUrl", "videoUrl", "viewUrl");

    /** The time the server goes by; tests may set a fixed or offset clock (e.g. to reach the next day). */
    public Clock clock = Clock.systemDefaultZone();

    private long nextId = 5000;
    public String baseUrl;

    // --- hosts (HostApi) ---
    public final Map<String, List<String>> hosts = new LinkedHashMap<>();
    public final Map<String, List<String>> oldCdn = new LinkedHashMap<>();
    public final Map<String, List<String>> newCdn = new LinkedHashMap<>();
    /** The key handed to the player (HostBean.cipher). */
    public String cipher = UUID.randomUUID().toString().replace("-", "");
    /** The official web site (OfficialHostBean.value); filled by attach with a page this server serves. */
    public String officialSite;

    // --- users and tokens ---
    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Long> tokens = new HashMap<>();
    public final Map<String, Long> visitorByDevice = new HashMap<>();
    /** follower id -> ids followed. */
    public final Map<Long, Set<Long>> following = new HashMap<>();
    /** user id -> the six notification switches (MyEndpoints). */
    public final Map<Long, com.google.gson.JsonObject> noticeAuthority = new HashMap<>();
    /** The about page (MyEndpoints). */
    public String companyName = "Mivonex";
    public String companyMail = "support@mivonex.example";
    /** user id -> ids that user has blocked (FollowEndpoints). */
    public final Map<Long, Set<Long>> blacklist = new HashMap<>();
    public final List<CreditRecord> credits = new ArrayList<>();
    /** The users' message centres (MessageEndpoints), oldest first. */
    public final List<NewsMessage> newsMessages = new ArrayList<>();
    /** user id -> when the user last read the followed topics' updates; newer posts in those topics count as unread. */
    public final Map<Long, Long> topicUpdatesReadAt = new HashMap<>();
    /** Server copies of sent IM messages (PostMessage JSON plus sendUserId). */
    public final List<JsonObject> imMessages = new ArrayList<>();

    // --- app start ---
    public final List<NavigationLabel> labels = new ArrayList<>();
    /** The change marker the app compares (navigation update/times); set it anew whenever labels change. */
    public long labelsUpdatedAt;
    public Advert splashAdvert;
    public boolean splashAdvertOn = true;
    public String vipIcon = "icon/vip.png";
    public String uploaderIcon = "icon/uploader.png";
    /** Channel beacons the app reported ("active", "regist"), as sent plus userId and receivedAt. */
    public final List<JsonObject> channelBeacons = new ArrayList<>();

    // --- playback and download allowances, playback reports (PlayerEndpoints) ---
    public final PlayerState player = new PlayerState();
    // --- tasks, credits' activity log and invites (TaskEndpoints) ---
    public final TaskState tasks = new TaskState();
    /** Shares and login QR codes (ShareEndpoints). */
    public final ShareState shares = new ShareState();
    /** Agreement pages, install attribution and channel headers (WebEndpoints). */
    public final WebState web = new WebState();

    // --- background reports (DataGatherEndpoints) ---
    /** Behaviour events as the app sent them, plus deviceId, userId (when signed in) and receivedAt. */
    public final List<JsonObject> actionLogs = new ArrayList<>();
    /** Size of each action-log batch, in the order received. */
    public final List<Integer> actionLogBatches = new ArrayList<>();
    /** Creator watch statistics: uploaderUserId, postId, userId, deviceId. */
    public final List<JsonObject> uploaderWatches = new ArrayList<>();
    /** Logins (AccountEndpoints): the deviceInfo each sent (operator, lat, lng...), userId, createdAt and its device headers. */
    public final List<JsonObject> logins = new ArrayList<>();
    /** user id -> times the "user online" heartbeat arrived. */
    public final Map<Long, List<Long>> onlineReports = new HashMap<>();

    // --- recharge help feedback and the app feedback centre (FeedbackEndpoints) ---
    public final FeedbackState feedback = new FeedbackState();

    // --- verify codes, regions, cancellation requests, appeals, app version (AccountEndpoints) ---
    public final AccountState account = new AccountState();

    // --- files (uploads and media) ---
    public final Map<String, StoredFile> files = new LinkedHashMap<>();

    // --- topics (TopicEndpoints) ---
    public final Map<Long, TopicData> topics = new LinkedHashMap<>();
    // --- publishing: post tags and created posts (ReleaseEndpoints) ---
    public final ReleaseState release = new ReleaseState();
    public final List<TopicData.Category> topicCategories = new ArrayList<>();
    // --- posts, comments and post actions (PostEndpoints) ---
    public final PostState posts = new PostState();

    // --- search (SearchEndpoints) ---
    /** Searched keywords -> how often they were searched; the hot list is these by count. */
    public final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    /** Banners (api2.UserApi.getBanners): BannerEntity JSON plus pageType. */
    public final List<JsonObject> banners = new ArrayList<>();
    /** Interest tags each user picked (ProfileEndpoints), tag ids as strings. */
    public final Map<Long, List<String>> tagPreferences = new HashMap<>();

    // --- video posts (VideoEndpoints) ---
    public final VideoState video = new VideoState();

    public Store() {
        seed();
        seedTopics(now());
        PostEndpoints.seed(this);
    }

    public synchronized long newId() {
        return ++nextId;
    }

    public long now() {
        return clock.millis();
    }

    public LocalDate today() {
        return LocalDate.now(clock);
    }

    public String formatTime(long millis) {
        return DATE_TIME.format(LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), ZoneId.systemDefault()));
    }

    /** Called by StubServer.start: points every host list at the server itself. */
    public synchronized void attach(String baseUrl) {
        this.baseUrl = baseUrl;
        hosts.clear();
        for (String name : HOST_LISTS) {
            hosts.put(name, new ArrayList<>(List.of(baseUrl)));
        }
        oldCdn.clear();
        newCdn.clear();
        for (String name : CDN_LISTS) {
            oldCdn.put(name, new ArrayList<>(List.of(baseUrl)));
            newCdn.put(name, new ArrayList<>(List.of(baseUrl)));
        }
        officialSite = baseUrl + "site/index.html";
        if (splashAdvert != null && splashAdvert.link == null) {
            splashAdvert.link = officialSite;
        }
    }

    // --- users ---

    public User user(long id) {
        return users.get(id);
    }

    public User addUser(int userType, String nickName) {
        long id = newId();
        User u = new User(id, userType, nickName, now());
        u.payAccountId = 800000 + id;
        users.put(id, u);
        return u;
    }

    /** The visitor account of a device (one per device-id; a request without device id gets a new one). */
    public User visitorFor(String deviceId) {
        Long id = deviceId == null || deviceId.isEmpty() ? null : visitorByDevice.get(deviceId);
        if (id != null && users.containsKey(id)) {
            return users.get(id);
        }
        User u = addUser(User.TYPE_VISITOR, null);
        u.nickName = "Visitor" + u.id;
        u.deviceId = deviceId;
        if (deviceId != null && !deviceId.isEmpty()) {
            visitorByDevice.put(deviceId, u.id);
        }
        return u;
    }

    public String issueToken(long userId) {
        String token = "t" + userId + "." + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public User userForToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        Long id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public void revokeToken(String token) {
        tokens.remove(token);
    }

    // --- follows ---

    public void follow(long fromId, long toId) {
        if (following.computeIfAbsent(fromId, k -> new LinkedHashSet<>()).add(toId)) {
            addNewsMessage(toId, NewsMessage.FOLLOW, fromId);
        }
    }

    public void unfollow(long fromId, long toId) {
        Set<Long> set = following.get(fromId);
        if (set != null) {
            set.remove(toId);
        }
    }

    public boolean follows(long fromId, long toId) {
        Set<Long> set = following.get(fromId);
        return set != null && set.contains(toId);
    }

    public Set<Long> followingOf(long userId) {
        Set<Long> set = following.get(userId);
        return set == null ? Collections.emptySet() : set;
    }

    public Set<Long> fansOf(long userId) {
        Set<Long> fans = new LinkedHashSet<>();
        for (Map.Entry<Long, Set<Long>> e : following.entrySet()) {
            if (e.getValue().contains(userId)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    public void block(long fromId, long toId) {
        blacklist.computeIfAbsent(fromId, k -> new LinkedHashSet<>()).add(toId);
    }

    public void unblock(long fromId, long toId) {
        Set<Long> set = blacklist.get(fromId);
        if (set != null) {
            set.remove(toId);
        }
    }

    public boolean blocks(long fromId, long toId) {
        Set<Long> set = blacklist.get(fromId);
        return set != null && set.contains(toId);
    }

    /** UserBean.relation of target as seen by viewer: 1 self, 2 none, 3 viewer follows, 4 both, 8 target follows viewer, 5 viewer blocked target, 6 target blocked viewer. */
    public int relation(User viewer, User target) {
        if (viewer == null) {
            return 2;
        }
        if (viewer.id == target.id) {
            return 1;
        }
        if (blocks(viewer.id, target.id)) {
            return 5;
        }
        if (blocks(target.id, viewer.id)) {
            return 6;
        }
        boolean out = follows(viewer.id, target.id);
        boolean in = follows(target.id, viewer.id);
        if (out && in) {
            return 4;
        }
        if (out) {
            return 3;
        }
        return in ? 8 : 2;
    }

    // --- messages ---

    /** Adds an unread message-centre entry for toUserId (sendUserId 0 = a system notice). */
    public synchronized NewsMessage addNewsMessage(long toUserId, int type, long sendUserId) {
        NewsMessage m = new NewsMessage(newId(), toUserId, type, sendUserId, now());
        newsMessages.add(m);
        return m;
    }

    // --- credits ---

    public void addCredit(User user, long amount, String reason) {
        user.creditCount += amount;
        credits.add(new CreditRecord(newId(), user.id, amount, reason, today(), now()));
    }

    public boolean hasCreditToday(long userId, String reason) {
        LocalDate day = today();
        for (CreditRecord r : credits) {
            if (r.userId == userId && r.reason.equals(reason) && r.day.equals(day)) {
                return true;
            }
        }
        return false;
    }

    // --- files ---

    public StoredFile putFile(String key, String contentType, byte[] bytes, Long ownerId) {
        StoredFile f = new StoredFile(key, contentType, bytes, ownerId, now());
        files.put(key, f);
        return f;
    }

    public StoredFile file(String key) {
        return files.get(key);
    }

    // --- splash advert ---

    /** Switches the splash advert on or off (off: the start-page call answers no advert). */
    public synchronized void setSplashAdvertOn(boolean on) {
        splashAdvertOn = on;
    }

    /** The advert the start-page call serves now, or null. */
    public Advert currentSplashAdvert() {
        return splashAdvertOn && splashAdvert != null && splashAdvert.enabled ? splashAdvert : null;
    }

    // --- wallets (money) ---

    /** Diamonds one recharge amount gives (amount -> divUpAmount), the pay methods and the banks cards may use. */
    public final List<JsonObject> rechargeSettings = new ArrayList<>();
    public final List<JsonObject> payMethods = new ArrayList<>();
    public final Map<String, String> supportBanks = new LinkedHashMap<>();
    public final Map<Long, Wallet> wallets = new HashMap<>();
    public final List<RechargeOrder> rechargeOrders = new ArrayList<>();
    /** Verify codes sent by SMS or mail, by user id (the last one sent counts). */
    public final Map<Long, String> payVerifyCodes = new HashMap<>();
    /** Users whose last verify code was checked and may now set the pay password. */
    public final Set<Long> payCodeChecked = new HashSet<>();
    /** VIP users' expiry (millis) by user id, and the users who bought VIP for good (VipEndpoints). */
    public final Map<Long, Long> vipUntil = new HashMap<>();
    public final Set<Long> permanentVips = new HashSet<>();
    /** Everything bought with diamonds, oldest first (WalletEndpoints, VipEndpoints). */
    public final List<Purchase> purchases = new ArrayList<>();
    /** Phone verify codes sent by SMS (pay phone, account phone), by user id: {phone, code}. */
    public final Map<Long, String[]> phoneCodes = new HashMap<>();
    /** Creators' fan groups and their members (FanGroupEndpoints). */
    public final FanGroupState fanGroups = new FanGroupState();

    public synchronized Wallet wallet(long userId) {
        return wallets.computeIfAbsent(userId, Wallet::new);
    }

    /**
     * The billing service's notice that a recharge was paid: only a test calls this (no endpoint does). The order
     * turns "success" and its diamonds reach the wallet; false when the order is unknown or not pending.
     */
    public synchronized boolean payRechargeOrder(String orderNo) {
        for (RechargeOrder order : rechargeOrders) {
            if (order.orderNo.equals(orderNo) && "pending".equals(order.status)) {
                order.status = "success";
                order.payAt = now();
                wallet(order.userId).diamonds += order.divUpAmount;
                return true;
            }
        }
        return false;
    }

    // --- seed ---

    /** A small set of topics in two categories; the first two are recommended and chosen. */
    private void seedTopics(long t) {
        TopicData.Category travel = new TopicData.Category(newId(), "Travel");
        TopicData.Category food = new TopicData.Category(newId(), "Food");
        topicCategories.add(travel);
        topicCategories.add(food);
        String[][] rows = {{"City walks", "Streets worth a slow afternoon."}, {"Street food", "Snacks from night markets."},
                {"Mountain trails", "Hikes and the views at the top."}, {"Home cooking", "Dinners made from scratch."}};
        for (int i = 0; i < rows.length; i++) {
            TopicData topic = new TopicData(newId(), rows[i][0], t - i * 60_000L);
            topic.description = rows[i][1];
            topic.categoryId = i % 2 == 0 ? travel.id : food.id;
            topic.recommend = i < 2;
            topic.chosen = i < 2;
            topic.tab = i == 0 ? 1 : 4;
            topic.orderNumber = i;
            topics.put(topic.id, topic);
        }
    }

    private void seed() {
        long t = now();
        User ava = addUser(User.TYPE_REGISTERED, "Ava Lin");
        ava.phone = "13800000001";
        ava.areaCode = "86";
        ava.email = "ava@example.com";
        ava.password = "ava12345";
        ava.sex = 1;
        ava.bio = "Travel clips and city walks.";
        ava.city = "Hangzhou";
        ava.upUser = true;
        ava.vip = true;
        ava.creditCount = 120;
        ava.userLevel = 3;
        ava.levelName = "Lv3";
        ava.tags.add("travel");

        User ben = addUser(User.TYPE_REGISTERED, "Ben Carter");
        ben.phone = "13800000002";
        ben.areaCode = "86";
        ben.email = "ben@example.com";
        ben.password = "ben12345";
        ben.sex = 2;
        ben.bio = "Mostly here for the films.";
        ben.creditCount = 30;
        ben.userLevel = 1;
        ben.levelName = "Lv1";

        User chloe = addUser(User.TYPE_REGISTERED, "Chloe Wu");
        chloe.phone = "13800000003";
        chloe.areaCode = "86";
        chloe.email = "chloe@example.com";
        chloe.password = "chloe12345";
        chloe.sex = 1;
        chloe.bio = "Home cooking, one dish a day.";
        chloe.upUser = true;
        chloe.creditCount = 75;
        chloe.userLevel = 2;
        chloe.levelName = "Lv2";
        chloe.tags.add("food");

        int[] colours = {0xE57373, 0x64B5F6, 0x81C784};
        int i = 0;
        for (User u : List.of(ava, ben, chloe)) {
            u.avatar = "avatar/" + u.id + ".png";
            putFile(u.avatar, "image/png", StoredFile.png(64, 64, colours[i++]), u.id);
        }
        follow(ben.id, ava.id);
        follow(ava.id, chloe.id);
        follow(chloe.id, ava.id);

        labels.add(new NavigationLabel("1", "Follow", "home/follow", 1, true, true));
        labels.add(new NavigationLabel("2", "Recommend", "recommend", 2, true, true));
        labels.add(new NavigationLabel("3", "Video", "video", 3, true, true));
        labels.add(new NavigationLabel("4", "Film", "film", 4, true, false));
        labels.add(new NavigationLabel("5", "TV", "tv", 5, false, false));
        labels.add(new NavigationLabel("6", "Funny", "funny", 6, false, false));
        labels.add(new NavigationLabel("7", "Travel", "travel", 7, false, false));
        labelsUpdatedAt = t;

        putFile("advert/splash.png", "image/png", StoredFile.png(360, 640, 0xFFB74D), null);
        splashAdvert = new Advert(newId(), Advert.TYPE_IMAGE, "advert/splash.png", null);
        splashAdvert.startTime = formatTime(t - 86_400_000L);
        splashAdvert.endTime = formatTime(t + 30L * 86_400_000L);
        splashAdvert.createdAt = formatTime(t - 86_400_000L);
        splashAdvert.updatedAt = splashAdvert.createdAt;

        putFile(vipIcon, "image/png", StoredFile.png(32, 16, 0xFFD54F), null);
        putFile(uploaderIcon, "image/png", StoredFile.png(32, 16, 0x4FC3F7), null);
        for (int n = 0; n <= ProfileEndpoints.LEVELS; n++) {
            putFile(User.levelIcon(n), "image/png", StoredFile.png(32, 16, 0x202040 + n * 0x141008), null);
        }
        for (int n = 1; n <= FanGroupState.LEVELS; n++) {
            putFile(FanGroupState.levelIcon(n), "image/png", StoredFile.png(32, 16, 0x402020 + n * 0x100814), null);
            putFile(FanGroupState.levelBackIcon(n), "image/png", StoredFile.png(32, 16, 0x303060 + n * 0x080C10), null);
        }
        putFile("site/index.html", "text/html; charset=utf-8",
                "<html><head><title>Official site</title></head><body><h1>Official site</h1></body></html>"
                        .getBytes(StandardCharsets.UTF_8), null);
        MoneyEndpoints.seed(this, ava, ben);
        FeedbackEndpoints.seed(this);
        VideoEndpoints.seed(this, chloe);
        FanGroupEndpoints.seed(this, ava, ben, chloe);
        searchCounts.put("travel", 3);
        searchCounts.put("cooking", 2);
        JsonObject banner = new JsonObject();
        banner.addProperty("title", "Search banner");
        banner.addProperty("content", "");
        banner.addProperty("image", "banner/search.png");
        banner.addProperty("type", 0);
        banner.addProperty("pageType", 4);
        banners.add(banner);
        putFile("banner/search.png", "image/png", StoredFile.png(64, 24, 0x81C784), null);
        JsonObject discover = new JsonObject();
        discover.addProperty("title", "Discover banner");
        discover.addProperty("content", "");
        discover.addProperty("image", "banner/discover.png");
        discover.addProperty("type", 0);
        discover.addProperty("pageType", 1);
        banners.add(discover);
        putFile("banner/discover.png", "image/png", StoredFile.png(64, 24, 0x64B5F6), null);
    }
}
