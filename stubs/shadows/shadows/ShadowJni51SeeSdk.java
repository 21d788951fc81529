// Stand-in for the native libraries behind com.brivoto.sdk.java.Jni51SeeSdk (z, KKPlayerCore and
// see51sdk: the 51See camera cloud's sign-in and its cameras). A Robolectric shadow, registered
// in src/test/resources/robolectric.properties; Jni51SeeSdk.java itself stays as it is.
package shadows;

import com.brivoto.sdk.java.I51SeeListener;
import com.brivoto.sdk.java.Jni51SeeSdk;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The camera cloud, kept in memory from a seed of cameras. A sign-in with a non-empty account
 * and password gets status 200 and a token; the token lists the cameras. A device handle is
 * given for a known, online camera reached at its media IP (the host of its data server URL);
 * actions and quality settings through a handle reach that camera. Nothing is contacted: the
 * data server addresses are documentation addresses.
 */
@Implements(Jni51SeeSdk.class)
public class ShadowJni51SeeSdk {
    public static final int ONLINE = 2;
    public static final int OFFLINE = 1;
    private static final int PAGE_SIZE = 20;

    /** One camera of the cloud; actions and quality are what reached it through device handles. */
    public static final class Camera {
        public final String hid;
        public final String name;
        public final String dataserver;
        public final String groupId;
        public int status;
        public int quality;
        public final List<Integer> actions = new ArrayList<>();

        Camera(String hid, String name, String dataserver, String groupId, int status) {
            this.hid = hid;
            this.name = name;
            this.dataserver = dataserver;
            this.groupId = groupId;
            this.status = status;
        }
    }

    private static final Map<String, Camera> cameras = new LinkedHashMap<>();
    private static final Map<String, String> tokens = new HashMap<>(); // token -> account
    private static final Map<Integer, Camera> handles = new HashMap<>();
    private static final Map<Integer, List<I51SeeListener>> listeners = new HashMap<>();
    private static int nextHandle;

    static {
        reset();
    }

    /** Back to the seed: its cameras, no tokens, no handles. */
    public static synchronized void reset() {
        cameras.clear();
        tokens.clear();
        handles.clear();
        listeners.clear();
        nextHandle = 1;
        add(new Camera("51S0010001", "主变室1号摄像机", "http://192.0.2.21:7000/dataserver", "g1", ONLINE));
        add(new Camera("51S0010002", "高压室摄像机", "http://192.0.2.21:7000/dataserver", "g1", ONLINE));
        add(new Camera("51S0010003", "大门摄像机", "http://192.0.2.22:7000/dataserver", "g1", OFFLINE));
    }

    private static void add(Camera camera) {
        cameras.put(camera.hid, camera);
    }

    public static synchronized Camera camera(String hid) {
        return cameras.get(hid);
    }

    /** Takes a camera on or off line; going off line closes its open handles and tells their listeners. */
    public static void setOnline(String hid, boolean online) {
        List<Integer> closed = new ArrayList<>();
        List<List<I51SeeListener>> told = new ArrayList<>();
        synchronized (ShadowJni51SeeSdk.class) {
            Camera camera = cameras.get(hid);
            camera.status = online ? ONLINE : OFFLINE;
            if (!online) {
                for (Map.Entry<Integer, Camera> e : new ArrayList<>(handles.entrySet())) {
                    if (e.getValue() == camera) {
                        closed.add(e.getKey());
                        told.add(releaseHandle(e.getKey()));
                    }
                }
            }
        }
        for (int i = 0; i < closed.size(); i++) {
            for (I51SeeListener listener : told.get(i)) {
                listener.OnClose(closed.get(i));
            }
        }
    }

    /** Jni51SeeSdk's static block loads the native libraries; there are none to load here. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** The cloud is set up from the seed when the class loads. */
    @Implementation
    protected void JniIni51SeeSdk() {
    }

    @Implementation
    protected String Jni51SeeLogin(String sAccount, String sToken) {
        JsonObject out = new JsonObject();
        if (sAccount == null || sAccount.isEmpty() || sToken == null || sToken.isEmpty()) {
            out.addProperty("status", 401);
            out.addProperty("msg", "account and password are required");
            return out.toString();
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (ShadowJni51SeeSdk.class) {
            tokens.put(token, sAccount);
        }
        out.addProperty("status", 200);
        out.addProperty("access_token", token);
        return out.toString();
    }

    /** A top-level field of a JSON object as text; "" when the field or the object is missing. */
    @Implementation
    protected String Jni51GetSimpleJsonFiled(String sJson, String sFiled) {
        try {
            JsonElement value = new JsonParser().parse(sJson).getAsJsonObject().get(sFiled);
            if (value == null || value.isJsonNull()) {
                return "";
            }
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The host of the URL when it is an IPv4 address, else "". */
    @Implementation
    protected String JniParseMediaIPFromUrl(String sUrl) {
        try {
            String host = new URI(sUrl).getHost();
            return host != null && host.matches("\\d{1,3}(\\.\\d{1,3}){3}") ? host : "";
        } catch (Exception e) {
            return "";
        }
    }

    @Implementation
    protected String JniGet51SeeGroupDevs(int pageIndex, String sAccount, String sToken) {
        JsonObject out = new JsonObject();
        synchronized (ShadowJni51SeeSdk.class) {
            if (sAccount == null || !sAccount.equals(tokens.get(sToken))) {
                out.addProperty("status", 401);
                return out.toString();
            }
            JsonArray devices = new JsonArray();
            List<Camera> all = new ArrayList<>(cameras.values());
            for (int i = pageIndex * PAGE_SIZE; i >= 0 && i < Math.min(all.size(), (pageIndex + 1) * PAGE_SIZE); i++) {
                Camera camera = all.get(i);
                JsonObject device = new JsonObject();
                device.addProperty("hid", camera.hid);
                device.addProperty("name", camera.name);
                device.addProperty("dataserver", camera.dataserver);
                device.addProperty("group_id", camera.groupId);
                device.addProperty("status", camera.status);
                devices.add(device);
            }
            out.addProperty("status", 200);
            out.add("device_info", devices);
        }
        return out.toString();
    }

    /** A new handle for a known online camera reached at its media IP, else 0. */
    @Implementation
    protected int JniGetDevHandle(String sDevId, String sLocalIp) {
        synchronized (ShadowJni51SeeSdk.class) {
            Camera camera = cameras.get(sDevId);
            if (camera == null || camera.status != ONLINE || !JniParseMediaIPFromUrl(camera.dataserver).equals(sLocalIp)) {
                return 0;
            }
            int handle = nextHandle++;
            handles.put(handle, camera);
            return handle;
        }
    }

    /** 0 when the handle was open, -1 otherwise; its listeners are dropped with it. */
    @Implementation
    protected int JniReleaseDevHandle(int nHandle) {
        synchronized (ShadowJni51SeeSdk.class) {
            if (!handles.containsKey(nHandle)) {
                return -1;
            }
            releaseHandle(nHandle);
            return 0;
        }
    }

    private static List<I51SeeListener> releaseHandle(int handle) {
        handles.remove(handle);
        List<I51SeeListener> dropped = listeners.remove(handle);
        return dropped == null ? new ArrayList<I51SeeListener>() : dropped;
    }

    @Implementation
    protected int JniAdd51SeeListener(int Handle, I51SeeListener obj, int ChannelNo) {
        synchronized (ShadowJni51SeeSdk.class) {
            if (!handles.containsKey(Handle)) {
                return -1;
            }
            List<I51SeeListener> list = listeners.get(Handle);
            if (list == null) {
                listeners.put(Handle, list = new ArrayList<>());
            }
            list.add(obj);
            return 0;
        }
    }

    @Implementation
    protected int JniSee51SDKRequestVideo(int Handle, int StreamID) {
        synchronized (ShadowJni51SeeSdk.class) {
            return handles.containsKey(Handle) ? 0 : -1;
        }
    }

    /** Hands the action code to the handle's camera: 0, or -1 for a handle that is not open. */
    @Implementation
    protected int JniSetDevAction(int Handle, int nDevAction) {
        synchronized (ShadowJni51SeeSdk.class) {
            Camera camera = handles.get(Handle);
            if (camera == null) {
                return -1;
            }
            camera.actions.add(nDevAction);
            return 0;
        }
    }

    /** Sets the camera's quality (1 high, 2 standard, 3 smooth): 0, or -1 for a bad handle or value. */
    @Implementation
    protected int JniSee51SDKSetVideoQuality(int Handle, int nQuality) {
        synchronized (ShadowJni51SeeSdk.class) {
            Camera camera = handles.get(Handle);
            if (camera == null || nQuality < 1 || nQuality > 3) {
                return -1;
            }
            camera.quality = nQuality;
            return 0;
        }
    }
}
