/*
 * STAND-IN: the replacement for the Calvofen conference server (test scope). The real server
 * cannot be had; this small working one speaks its protocol (shared/PROTOCOL.md) on an okhttp3
 * MockWebServer: REST plus one WebSocket per user for the pushed events. It keeps, in memory,
 * the state every answer and push is computed from: the app key/secret pairs it accepts and the
 * lifetime of its access tokens (settings), access and refresh tokens, users (one id per
 * externalId) with their user tokens and open sockets, and conferences (id, alias, type,
 * participants and their statuses, recording, invited users, subscribers, joins and leaves).
 * No media flows: the offers carry plausible SDP text only.
 */
package stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Calls are handled one at a time (one lock). A call's pushes are queued on the users' sockets
 * before its HTTP answer is written, but they travel on the socket's own connection, so a client
 * may see them before or after that answer; the offers of a join are sent a moment after its
 * answer, so the joining user reads the answer first. A socket is registered as soon as its upgrade is
 * asked for, so nothing pushed after the client saw the socket open is lost.
 */
public class ConferenceServer {
    /** Kept so that the level set here (no line per request) is not lost with the logger. */
    private static final Logger MOCK_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static final String[] BOT_NAMES = {"Demo bot 1", "Demo bot 2", "Demo bot 3"};
    private static final String[] BOT_MARKS = {"11111", "22222", "33333"};
    private static final String ON_AIR = "ON_AIR";
    private static final String QUALITY = "4";
    private static final long ANSWER_DELAY_MS = 100;

    static {
        MOCK_LOG.setLevel(Level.WARNING);
    }

    private final ObjectMapper mJson = new ObjectMapper();
    private final SecureRandom mRandom = new SecureRandom();
    private final MockWebServer mServer = new MockWebServer();
    private final ScheduledExecutorService mLater = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, String> mAppSecrets;
    private final long mAccessTokenLifetimeMs;

    private final Map<String, Long> mAccessTokens = new HashMap<>();    // access token -> expiry
    private final Map<String, String> mRefreshTokens = new HashMap<>(); // refresh token -> app key
    private final Map<String, User> mUsers = new HashMap<>();           // user id -> user
    private final Map<String, User> mUsersByExternalId = new HashMap<>();
    private final Map<String, User> mUsersByToken = new HashMap<>();    // user_token -> user
    private final Map<String, Conference> mConferences = new HashMap<>();
    private final Map<String, String> mAliases = new HashMap<>();       // alias -> conference id
    private final Map<String, Conference> mEnded = new HashMap<>();     // ended, replayable
    private final List<User> mBots = new ArrayList<>();
    private long mSdpVersion;

    private static final class User {
        final String id;
        final long ssrc;
        final boolean bot;
        String externalId, name, avatarUrl;
        final List<String> userTokens = new ArrayList<>();
        final List<String> jwtTokens = new ArrayList<>();
        final List<UserSocket> sockets = new ArrayList<>();

        User(String id, long ssrc, boolean bot) {
            this.id = id;
            this.ssrc = ssrc;
            this.bot = bot;
        }
    }

    private static final class Participant {
        final User user;
        String status, device;
        boolean listener, video, screenShare;

        Participant(User user, String status, String device) {
            this.user = user;
            this.status = status;
            this.device = device;
        }
    }

    private static final class Conference {
        final String id, alias, type;
        final long created = System.currentTimeMillis();
        final long sessionId;
        long liveSince, recordingSince, replayOffset;
        String replayOf, recordingUser;
        boolean recording;
        final Map<String, Participant> participants = new LinkedHashMap<>();
        final Set<String> invited = new LinkedHashSet<>();
        final Set<String> subscribers = new LinkedHashSet<>();
        final Set<String> callSubscribers = new LinkedHashSet<>();
        final List<ObjectNode> history = new ArrayList<>();

        Conference(String id, String alias, String type, long sessionId) {
            this.id = id;
            this.alias = alias;
            this.type = type;
            this.sessionId = sessionId;
        }
    }

    /** One socket of a user; frames pushed before the upgrade has finished wait in pending. */
    private final class UserSocket extends WebSocketListener {
        final User user;
        final List<String> pending = new ArrayList<>();
        WebSocket ws;

        UserSocket(User user) {
            this.user = user;
        }

        void send(String text) {
            if (null != ws) ws.send(text);
            else pending.add(text);
        }

        void close(int code, String reason) {
            user.sockets.remove(this);
            if (null != ws) ws.close(code, reason);
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (ConferenceServer.this) {
                ws = webSocket;
                if (!user.sockets.contains(this)) {
                    webSocket.close(1000, "logged out");
                    return;
                }
                for (String text : pending) webSocket.send(text);
                pending.clear();
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            synchronized (ConferenceServer.this) {
                user.sockets.remove(this);
            }
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            synchronized (ConferenceServer.this) {
                user.sockets.remove(this);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            synchronized (ConferenceServer.this) {
                user.sockets.remove(this);
            }
        }
    }

    public ConferenceServer(Map<String, String> appSecrets, long accessTokenLifetimeMs) {
        mAppSecrets = new HashMap<>(appSecrets);
        mAccessTokenLifetimeMs = accessTokenLifetimeMs;
        for (int i = 0; i < BOT_NAMES.length; i++) {
            User bot = new User("demo-bot-" + BOT_MARKS[i], ssrc(), true);
            bot.externalId = "demo-bot-" + BOT_MARKS[i];
            bot.name = BOT_NAMES[i];
            bot.avatarUrl = "https://assets.example/demo/user_" + (i + 1) + ".png";
            mUsers.put(bot.id, bot);
            mUsersByExternalId.put(bot.externalId, bot);
            mBots.add(bot);
        }
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (ConferenceServer.this) {
                    try {
                        return handle(request);
                    } catch (IOException e) {
                        return error(400, "unreadable body: " + e.getMessage());
                    } catch (RuntimeException e) {
                        return error(500, e.toString());
                    }
                }
            }
        });
    }

    /** Starts listening on localhost; port 0 picks any free port. */
    public void start(int port) {
        try {
            mServer.start(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
    }

    public int getPort() {
        return mServer.getPort();
    }

    public void shutdown() {
        mLater.shutdownNow();
        synchronized (this) {
            for (User user : mUsers.values()) {
                for (UserSocket socket : new ArrayList<>(user.sockets)) socket.close(1001, "server shutdown");
            }
        }
        try {
            mServer.shutdown();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ends and forgets a conference: its subscribers get ConferenceEndedEvent, then it is 404. */
    public synchronized void endConference(String conferenceId) {
        Conference conference = find(conferenceId);
        if (null != conference) end(conference);
    }

    /** Runs the server alone: {@code appKey appSecret [port]}, port 18089 by default. */
    public static void main(String[] args) throws InterruptedException {
        if (args.length < 2) {
            System.err.println("usage: ConferenceServer appKey appSecret [port]");
            System.exit(2);
        }
        Map<String, String> apps = new HashMap<>();
        apps.put(args[0], args[1]);
        ConferenceServer server = new ConferenceServer(apps, 60L * 60L * 1000L);
        server.start(args.length > 2 ? Integer.parseInt(args[2]) : 18089);
        System.out.println("ConferenceServer (stand-in) listening on http://localhost:" + server.getPort()
                + " (socket ws://localhost:" + server.getPort() + "/websocket)");
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- routing

    private MockResponse handle(RecordedRequest request) throws IOException {
        String path = null == request.getPath() ? "" : request.getPath();
        if (path.indexOf('?') >= 0) path = path.substring(0, path.indexOf('?'));
        String route = path.replaceAll("^/+|/+$", "");
        String[] p = route.split("/");
        String text = request.getBody().clone().readUtf8();
        JsonNode body = text.trim().isEmpty() ? mJson.createObjectNode() : mJson.readTree(text);

        boolean get = route.equals("websocket") || route.equals("users/me/getUploadToken")
                || (p.length == 3 && p[0].equals("conferences") && (p[2].equals("status") || p[2].equals("history")));
        if (!(get ? "GET" : "POST").equals(request.getMethod())) return error(405, "use " + (get ? "GET" : "POST"));

        if (p.length == 3 && p[0].equals("_stub") && p[1].equals("push")) return stubPush(p[2], text);

        if (route.equals("auth/token") || route.equals("auth/refresh")) {
            String app = basicApp(request);
            if (null == app) return error(403, "unknown app");
            if (route.equals("auth/refresh") && !app.equals(mRefreshTokens.get(str(body, "refresh_token")))) {
                return error(403, "unknown refresh token");
            }
            return json(tokenPair(app));
        }

        if (!bearerValid(request)) return error(401, "unknown or expired access token");
        if (route.equals("sdk/identify")) return identify(body);

        User me = mUsersByToken.get(request.getHeader("Calvofen-Token"));
        if (null == me) return error(403, "unknown user token");

        if (route.equals("websocket")) {
            if (null == request.getHeader("Sec-WebSocket-Key")) return error(400, "not a WebSocket upgrade");
            UserSocket socket = new UserSocket(me);
            me.sockets.add(socket);
            return new MockResponse().withWebSocketUpgrade(socket);
        }
        if (route.equals("sdk/logout")) {
            for (String token : me.userTokens) mUsersByToken.remove(token);
            me.userTokens.clear();
            me.jwtTokens.clear();
            for (UserSocket socket : new ArrayList<>(me.sockets)) socket.close(1000, "logged out");
            return ok();
        }
        if (route.equals("users/me/getUploadToken")) return json(obj("uploadToken", random()));
        if (p[0].equals("conferences")) return conferences(me, p, body);
        return error(404, "no such path: " + path);
    }

    private MockResponse conferences(User me, String[] p, JsonNode body) {
        if (p.length == 2 && p[1].equals("create")) return create(str(body, "conferenceAlias"), false);
        if (p.length == 2 && p[1].equals("demo")) return create(null, true);
        Conference c = p.length >= 3 ? find(p[1]) : null;
        // an ended conference can only be replayed
        if (null == c && p.length == 3 && p[2].equals("replay")) c = mEnded.get(p[1]);
        if (null == c) return error(404, "unknown conference");
        String action = p[2];
        long now = System.currentTimeMillis();

        if (p.length == 3) {
            switch (action) {
                case "join":
                    return join(c, me, body, now);
                case "leave":
                    return leave(c, me, now);
                case "decline": {
                    c.invited.remove(me.id);
                    pushToParticipants(c, me, updated(c, me.id, "DECLINE"));
                    return ok();
                }
                case "invite":
                    return invite(c, me, body);
                case "status": {
                    ObjectNode status = obj("conferenceId", c.id, "conferenceAlias", c.alias).put("type", c.type);
                    ArrayNode users = status.putArray("conferenceUsers");
                    for (Participant participant : c.participants.values()) {
                        users.add(participant(participant.user, participant.status));
                    }
                    for (String id : c.invited) users.add(participant(mUsers.get(id), "RESERVED"));
                    return json(status);
                }
                case "history": {
                    ArrayNode history = mJson.createArrayNode();
                    history.addAll(c.history);
                    return json(history);
                }
                case "replay": {
                    String type = str(body, "conferenceType");
                    Conference replay = newConference(null, null == type ? "STANDARD" : type);
                    replay.replayOf = c.id;
                    replay.replayOffset = body.path("offset").asLong(0);
                    return json(obj("conferenceId", replay.id));
                }
                case "broadcast": {
                    ObjectNode event = event("BroadcastEvent", c).put("userId", me.id).put("message", str(body, "message"));
                    pushToParticipants(c, me, event);
                    return ok();
                }
                case "renegotiate":
                    return ok();
                case "ice-restart": {
                    // the caller's connection is negotiated again: a new offer for its own peer
                    if (c.participants.containsKey(me.id)) push(me, offer(c, me, me, true));
                    return ok();
                }
                case "subscribe": {
                    c.subscribers.add(me.id);
                    ObjectNode answer = obj("conferenceId", c.id, "conferenceAlias", c.alias);
                    answer.set("participants", participants(c));
                    answer.put("isLive", hasHumans(c)).put("userId", me.id).put("startTimestamp", c.liveSince)
                            .put("conferenceTimestamp", c.created).put("type", c.type);
                    return json(answer);
                }
                case "unsubscribe":
                    c.subscribers.remove(me.id);
                    return ok();
                case "subscribe-call":
                    c.callSubscribers.add(me.id);
                    return ok();
                case "unsubscribe-call":
                    c.callSubscribers.remove(me.id);
                    return ok();
                default:
                    return error(404, "no such conference call: " + action);
            }
        }
        if (p.length == 4 && action.equals("answers")) return answer(c, me, p[3]);
        if (p.length == 4 && action.equals("candidates")) return ok();
        if (p.length == 4 && action.equals("recording") && (p[3].equals("start") || p[3].equals("stop"))) {
            boolean start = p[3].equals("start");
            if (c.recording == start) return error(409, start ? "already recording" : "not recording");
            c.recording = start;
            c.recordingUser = start ? me.id : null;
            c.recordingSince = start ? now : 0;
            pushToParticipants(c, null, event("RecordingStatusUpdated", c).put("userId", me.id)
                    .put("recordingStatus", start ? "RECORDING" : "NOT_RECORDING").put("timeStamp", now));
            return ok();
        }
        if (p.length == 5 && (action.equals("video") || action.equals("screenshare"))
                && (p[4].equals("start") || p[4].equals("stop"))) {
            Participant participant = c.participants.get(me.id);
            if (null != participant && action.equals("video")) participant.video = p[4].equals("start");
            if (null != participant && action.equals("screenshare")) participant.screenShare = p[4].equals("start");
            ObjectNode answer = obj("userId", me.id);
            answer.set("description", description(masterSdp(c, me)));
            answer.set("candidates", candidates());
            return json(answer);
        }
        return error(404, "no such conference call");
    }

    // ---------------------------------------------------------------- conference calls

    private MockResponse create(String alias, boolean demo) {
        boolean isNew = null == alias || alias.isEmpty() || !mAliases.containsKey(alias);
        Conference c = isNew ? newConference(alias, demo ? "DEMO" : "STANDARD") : mConferences.get(mAliases.get(alias));
        if (demo) {
            for (User bot : mBots) c.participants.put(bot.id, new Participant(bot, ON_AIR, "WEB"));
            c.liveSince = c.created;
        }
        return json(obj("conferenceId", c.id, "conferenceAlias", c.alias).put("isNew", isNew));
    }

    private Conference newConference(String alias, String type) {
        String id = newId();
        Conference c = new Conference(id, null == alias || alias.isEmpty() ? id : alias, type, ssrc());
        mConferences.put(id, c);
        mAliases.put(c.alias, id);
        return c;
    }

    private MockResponse join(Conference c, User me, JsonNode body, long now) {
        if (!hasHumans(c)) pushToCallSubscribers(c, "SdkConferenceCreated");
        Participant participant = c.participants.get(me.id);
        String device = null == str(body, "deviceType") ? "ANDROID" : str(body, "deviceType");
        if (null == participant) {
            participant = new Participant(me, "CONNECTING", device);
            c.participants.put(me.id, participant);
        }
        participant.status = "CONNECTING";
        participant.device = device;
        participant.listener = body.path("listener").asBoolean(false);
        c.invited.remove(me.id);
        if (0 == c.liveSince) c.liveSince = now;
        c.history.add(historyEntry(c, me.id, now));

        ObjectNode added = event("ParticipantAdded", c).put("userId", me.id).put("name", me.name)
                .put("externalId", me.externalId).put("avatarUrl", me.avatarUrl).put("status", "CONNECTING");
        pushToParticipants(c, me, added);
        pushOfferAfterAnswer(c, me, me, true);
        for (Participant other : c.participants.values()) {
            if (other.user.bot) pushOfferAfterAnswer(c, me, other.user, false);
        }

        ObjectNode resume = obj("conferenceId", c.id, "conferenceAlias", c.alias);
        resume.set("participants", participants(c));
        resume.put("conferenceType", c.type).put("recordingStatus", c.recording ? "RECORDING" : "NOT_RECORDING")
                .put("recordingUser", c.recordingUser).put("startRecordTimestamp", c.recordingSince);
        return json(resume);
    }

    private MockResponse answer(Conference c, User me, String peer) {
        Participant participant = c.participants.get(me.id);
        if (null == participant || !peer.equals(me.id) || ON_AIR.equals(participant.status)) return ok();
        participant.status = ON_AIR;
        pushToParticipants(c, null, updated(c, me.id, ON_AIR));
        offerAgain(c, participant);
        return ok();
    }

    /** A new own offer, listing who is on air now, to each human participant on air but except. */
    private void offerAgain(Conference c, Participant except) {
        for (Participant other : c.participants.values()) {
            if (other != except && ON_AIR.equals(other.status) && !other.user.bot) {
                push(other.user, offer(c, other.user, other.user, true));
            }
        }
    }

    private MockResponse leave(Conference c, User me, long now) {
        if (null != c.participants.remove(me.id)) {
            c.history.add(historyEntry(c, me.id, now));
            pushToParticipants(c, me, updated(c, me.id, "LEFT"));
            offerAgain(c, null);
            if (!hasHumans(c)) end(c);
        }
        return ok();
    }

    private MockResponse invite(Conference c, User me, JsonNode body) {
        for (JsonNode externalId : body.path("externalIds")) {
            String ext = externalId.asText("");
            if (ext.isEmpty()) continue;
            User user = userFor(ext);
            if (user == me || c.participants.containsKey(user.id)) continue;
            c.invited.add(user.id);
            ObjectNode event = event("InvitationReceivedEvent", c).put("userId", me.id);
            event.putObject("conference").put("conferenceId", c.id).put("conferenceAlias", c.alias)
                    .put("conferenceType", c.type);
            event.putObject("inviter").put("userId", me.id).put("externalId", me.externalId)
                    .put("nickName", me.name).put("externalAvatarUrl", me.avatarUrl);
            push(user, event);
        }
        return ok();
    }

    private void end(Conference c) {
        ObjectNode ended = event("ConferenceEndedEvent", c);
        for (String id : c.subscribers) push(mUsers.get(id), ended);
        pushToCallSubscribers(c, "SdkConferenceEnded");
        mConferences.remove(c.id);
        mEnded.put(c.id, c);
        if (c.id.equals(mAliases.get(c.alias))) mAliases.remove(c.alias);
    }

    private Conference find(String idOrAlias) {
        Conference c = mConferences.get(idOrAlias);
        return null != c ? c : mConferences.get(mAliases.get(idOrAlias));
    }

    private boolean hasHumans(Conference c) {
        for (Participant participant : c.participants.values()) if (!participant.user.bot) return true;
        return false;
    }

    // ---------------------------------------------------------------- tokens and users

    /** The app key of a valid {@code Basic base64(key:secret)} Authorization header, else null. */
    private String basicApp(RecordedRequest request) {
        for (String value : request.getHeaders().values("Authorization")) {
            if (!value.regionMatches(true, 0, "Basic ", 0, 6)) continue;
            try {
                String pair = new String(Base64.getDecoder().decode(value.substring(6).trim()), StandardCharsets.UTF_8);
                int colon = pair.indexOf(':');
                if (colon > 0 && pair.substring(colon + 1).equals(mAppSecrets.get(pair.substring(0, colon)))) {
                    return pair.substring(0, colon);
                }
            } catch (IllegalArgumentException ignored) {
                // not base64: not a known app
            }
        }
        return null;
    }

    private boolean bearerValid(RecordedRequest request) {
        for (String value : request.getHeaders().values("Authorization")) {
            if (!value.regionMatches(true, 0, "bearer ", 0, 7)) continue;
            Long expiry = mAccessTokens.get(value.substring(7).trim());
            if (null != expiry && System.currentTimeMillis() < expiry) return true;
        }
        return false;
    }

    private ObjectNode tokenPair(String app) {
        String access = random(), refresh = random();
        mAccessTokens.put(access, System.currentTimeMillis() + mAccessTokenLifetimeMs);
        mRefreshTokens.put(refresh, app);
        return obj("access_token", access, "refresh_token", refresh);
    }

    private MockResponse identify(JsonNode body) {
        String ext = str(body, "externalId");
        User user = null == ext || ext.isEmpty() ? newUser(null) : userFor(ext);
        if (null != str(body, "name")) user.name = str(body, "name");
        if (null != str(body, "avatarUrl")) user.avatarUrl = str(body, "avatarUrl");
        String token = random();
        user.userTokens.add(token);
        mUsersByToken.put(token, user);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        ObjectNode claims = obj("sub", user.id, "externalId", user.externalId).put("iat", System.currentTimeMillis() / 1000);
        // The header names HS256, but the third part is random hex rather than an HMAC-SHA256
        // signature over the encoded header and claims, as a real HS256 token carries. Only the
        // first two parts, base64url without padding, can be decoded and read.
        String jwt = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + "." + random();
        user.jwtTokens.add(jwt);
        return json(obj("id", user.id, "user_token", token).put("jwt_user_token", jwt));
    }

    private User userFor(String externalId) {
        User user = mUsersByExternalId.get(externalId);
        return null != user ? user : newUser(externalId);
    }

    private User newUser(String externalId) {
        User user = new User(newId(), ssrc(), false);
        user.externalId = externalId;
        mUsers.put(user.id, user);
        if (null != externalId) mUsersByExternalId.put(externalId, user);
        return user;
    }

    /** A fresh id; never one the SDK would take for a demo bot. */
    private String newId() {
        while (true) {
            String id = UUID.randomUUID().toString();
            boolean botLike = false;
            for (String mark : BOT_MARKS) botLike |= id.contains(mark);
            if (!botLike) return id;
        }
    }

    private String random() {
        byte[] bytes = new byte[16];
        mRandom.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private long ssrc() {
        return 1 + mRandom.nextInt(Integer.MAX_VALUE - 1);
    }

    // ---------------------------------------------------------------- pushes and JSON

    private MockResponse stubPush(String userId, String text) {
        User user = mUsers.get(userId);
        if (null == user || user.sockets.isEmpty()) return error(404, "no socket for " + userId);
        for (UserSocket socket : user.sockets) socket.send(text);
        return ok();
    }

    private void push(User user, ObjectNode event) {
        if (null == user) return;
        String text = event.toString();
        for (UserSocket socket : user.sockets) socket.send(text);
    }

    /**
     * Sends an offer to the caller once the answer of its call is out (the joining user reads the
     * join's answer before its offers), made when it is sent, while the caller is still there.
     */
    private void pushOfferAfterAnswer(final Conference c, final User to, final User peer, final boolean master) {
        mLater.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (ConferenceServer.this) {
                    if (c.participants.containsKey(to.id)) push(to, offer(c, to, peer, master));
                }
            }
        }, ANSWER_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    /** To every participant of c but except (which may be null). */
    private void pushToParticipants(Conference c, User except, ObjectNode event) {
        for (Participant participant : c.participants.values()) {
            if (participant.user != except) push(participant.user, event);
        }
    }

    /** To the users subscribed for calls to c (subscribe-call). */
    private void pushToCallSubscribers(Conference c, String type) {
        ObjectNode event = event(type, c).put("conferenceAlias", c.alias);
        for (String id : c.callSubscribers) push(mUsers.get(id), event);
    }

    private ObjectNode event(String type, Conference c) {
        return obj("type", type, "conferenceId", c.id);
    }

    private ObjectNode updated(Conference c, String userId, String status) {
        return event("ParticipantUpdated", c).put("userId", userId).put("status", status);
    }

    private ObjectNode historyEntry(Conference c, String userId, long now) {
        return obj("conferenceId", c.id, "conferenceAlias", c.alias).put("userId", userId).put("timestamp", now);
    }

    private ArrayNode participants(Conference c) {
        ArrayNode list = mJson.createArrayNode();
        for (Participant participant : c.participants.values()) list.add(participant(participant.user, participant.status));
        return list;
    }

    private ObjectNode participant(User user, String status) {
        ObjectNode node = obj("userId", user.id, "status", status).put("quality", QUALITY);
        node.putObject("userInfo").put("name", user.name).put("externalId", user.externalId).put("avatarUrl", user.avatarUrl);
        return node;
    }

    /** OfferCreated sent to {@code to} for the peer connection named by {@code peer}. */
    private ObjectNode offer(Conference c, User to, User peer, boolean master) {
        Participant participant = c.participants.get(peer.id);
        ObjectNode offer = event("OfferCreated", c).put("userId", peer.id).put("externalId", peer.externalId)
                .put("name", peer.name).put("avatarUrl", peer.avatarUrl)
                .put("device", null == participant ? "ANDROID" : participant.device);
        List<User> cnames = new ArrayList<>();
        cnames.add(peer);
        offer.set("description", description(master ? masterSdp(c, to) : sdp(c, cnames)));
        offer.set("candidates", candidates());
        offer.put("master", master);
        return offer;
    }

    /** The SDP of a user's own (mixed) connection: the user, then the other ON_AIR participants. */
    private String masterSdp(Conference c, User to) {
        List<User> cnames = new ArrayList<>();
        cnames.add(to);
        for (Participant participant : c.participants.values()) {
            if (participant.user != to && !participant.user.bot && ON_AIR.equals(participant.status)) {
                cnames.add(participant.user);
            }
        }
        return sdp(c, cnames);
    }

    private String sdp(Conference c, List<User> cnames) {
        StringBuilder fingerprint = new StringBuilder();
        // The fingerprint is 32 random bytes written as colon-separated hex. In a real DTLS-SRTP
        // offer it is the SHA-256 hash of the sender's certificate, so no certificate matches it
        // here.
        for (int i = 0; i < 32; i++) fingerprint.append(i == 0 ? "" : ":").append(String.format("%02X", mRandom.nextInt(256)));
        String ice = random();
        // Every line ends in a bare LF, whereas SDP specifies CRLF line endings; readers that
        // split on an optional CR accept both.
        StringBuilder sdp = new StringBuilder()
                .append("v=0\n")
                .append("o=- ").append(c.sessionId).append(' ').append(++mSdpVersion).append(" IN IP4 127.0.0.1\n")
                .append("s=conference ").append(c.id).append('\n')
                .append("t=0 0\n")
                .append("a=group:BUNDLE audio\n")
                .append("a=msid-semantic: WMS *\n")
                .append("m=audio 9 UDP/TLS/RTP/SAVPF 111\n")
                .append("c=IN IP4 0.0.0.0\n")
                .append("a=rtcp:9 IN IP4 0.0.0.0\n")
                .append("a=ice-ufrag:").append(ice, 0, 8).append('\n')
                .append("a=ice-pwd:").append(ice, 8, 32).append('\n')
                .append("a=fingerprint:sha-256 ").append(fingerprint).append('\n')
                .append("a=setup:actpass\n")
                .append("a=mid:audio\n")
                .append("a=sendrecv\n")
                .append("a=rtcp-mux\n")
                .append("a=rtpmap:111 opus/48000/2\n")
                .append("a=fmtp:111 minptime=10;useinbandfec=1\n");
        for (User user : cnames) sdp.append("a=ssrc:").append(user.ssrc).append(" cname:").append(user.id).append('\n');
        return sdp.toString();
    }

    private ObjectNode description(String sdp) {
        return obj("type", "offer", "sdp", sdp);
    }

    private ArrayNode candidates() {
        ArrayNode list = mJson.createArrayNode();
        list.add(obj("mid", "audio", "mline_index", "0")
                .put("sdp", "candidate:1 1 udp 2122260223 127.0.0.1 " + (40000 + mRandom.nextInt(20000)) + " typ host generation 0"));
        return list;
    }

    private ObjectNode obj(String... keyValues) {
        ObjectNode node = mJson.createObjectNode();
        for (int i = 0; i + 1 < keyValues.length; i += 2) node.put(keyValues[i], keyValues[i + 1]);
        return node;
    }

    private static String str(JsonNode node, String key) {
        JsonNode value = node.get(key);
        return null == value || value.isNull() ? null : value.asText();
    }

    private MockResponse json(JsonNode node) {
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(node.toString());
    }

    private MockResponse ok() {
        return json(mJson.createObjectNode());
    }

    private MockResponse error(int code, String message) {
        return json(obj("error", message)).setResponseCode(code);
    }
}
