// Stand-in for the app's song server: a small HTTP server on this machine (see below).
package stubs.songs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the app's song server (the online song list and its mp3 files), which cannot be
 * had here. A small HTTP server on this machine: the list's path (the one in the address the app
 * reads from its setting, R.string.song_list_url) serves the list, one song a line, tab-separated
 * "category id, category name, file name, URL relative to the list"; "songs/NAME" serves the mp3s
 * it names. The mp3s are short sine tones made once with Debian's ffmpeg in the temp folder.
 * The start and the tests start it with startAt(address).
 * When another process on this machine (another test run) holds that port, it serves on a free
 * port instead and points the app's "song_list_url" preference at it.
 */
public final class SongServer {

    /** Category id, category name, file name, tone in Hz, seconds. */
    public static final String[][] SONGS = {
            {"1", "Birthday", "Happy Birthday Tune.mp3", "440", "8"},
            {"1", "Birthday", "Birthday Party.mp3", "494", "10"},
            {"2", "Love", "Love Theme.mp3", "523", "8"},
            {"2", "Love", "Love Song.mp3", "587", "9"},
            {"3", "Hindi", "Hindi Melody.mp3", "659", "8"},
            {"3", "Hindi", "Hindi Beat.mp3", "698", "7"},
    };

    /**
     * The servers running in this JVM by address. Kept in the system properties, which every
     * Robolectric sandbox shares, so a test in another sandbox finds the server already bound.
     * Each value is {HttpServer, ExecutorService, List of requests, song folder}.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object[]> running() {
        Map<String, Object[]> map = (Map<String, Object[]>) System.getProperties().get(SongServer.class.getName());
        if (map == null) {
            map = Collections.synchronizedMap(new HashMap<String, Object[]>());
            System.getProperties().put(SongServer.class.getName(), map);
        }
        return map;
    }

    /** The address served: the one asked for, or the same on a free port when that was taken. */
    public final String listUrl;
    public final File songDir;
    /** The paths asked for, in order (a download asks twice: the app connects, then opens the stream). */
    public final List<String> requests;
    private final HttpServer server;

    @SuppressWarnings("unchecked")
    private SongServer(String listUrl, Object[] entry) throws IOException {
        this.server = (HttpServer) entry[0];
        URL url = new URL(listUrl);
        this.listUrl = new URL(url.getProtocol(), url.getHost(), this.server.getAddress().getPort(), url.getFile()).toString();
        this.requests = (List<String>) entry[2];
        this.songDir = (File) entry[3];
    }

    private static Object[] serve(URL url) throws IOException {
        final File songDir = makeSongs(new File(System.getProperty("java.io.tmpdir"), "mv-song-server"));
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        String listPath = url.getPath();
        String songPath = listPath.substring(0, listPath.lastIndexOf('/') + 1) + "songs/";
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort() == -1 ? 80 : url.getPort()), 0);
        } catch (BindException e) {
            server = HttpServer.create(new InetSocketAddress(url.getHost(), 0), 0);
        }
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "song-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.createContext(listPath, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveList(exchange, requests);
            }
        });
        server.createContext(songPath, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveSong(exchange, requests, songDir);
            }
        });
        server.start();
        return new Object[]{server, executor, requests, songDir};
    }

    /**
     * Serves the song list at the given address (host and port of this machine), once per
     * address: a second call returns the server already running there.
     */
    public static synchronized SongServer startAt(String listUrl) throws IOException {
        Object[] entry = running().get(listUrl);
        if (entry == null) {
            entry = serve(new URL(listUrl));
            running().put(listUrl, entry);
        }
        SongServer songServer = new SongServer(listUrl, entry);
        if (!songServer.listUrl.equals(listUrl)) {
            songServer.pointAppAtThisServer();
        }
        return songServer;
    }

    /** Sets the app's "song_list_url" preference to this server, when running inside the app's host. */
    private void pointAppAtThisServer() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                android.preference.PreferenceManager.getDefaultSharedPreferences((android.content.Context) app).edit()
                        .putString("song_list_url", this.listUrl).commit();
            }
        } catch (Exception | LinkageError e) {
            // Outside the app's host there is no preference to point.
        }
    }

    public static String listText() throws IOException {
        StringBuilder text = new StringBuilder();
        for (String[] song : SONGS) {
            text.append(song[0]).append('\t').append(song[1]).append('\t').append(song[2]).append('\t')
                    .append("songs/").append(URLEncoder.encode(song[2], "UTF-8").replace("+", "%20")).append('\n');
        }
        return text.toString();
    }

    private static void serveList(HttpExchange exchange, List<String> requests) throws IOException {
        requests.add(exchange.getRequestURI().getPath());
        byte[] body = listText().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        send(exchange, 200, body.length, null, body);
    }

    private static void serveSong(HttpExchange exchange, List<String> requests, File songDir) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        String name = path.substring(path.lastIndexOf('/') + 1);
        for (String[] song : SONGS) {
            if (song[2].equals(name)) {
                File file = new File(songDir, name);
                exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
                send(exchange, 200, file.length(), file, null);
                return;
            }
        }
        byte[] body = "not found\n".getBytes("UTF-8");
        send(exchange, 404, body.length, null, body);
    }

    private static void send(HttpExchange exchange, int status, long length, File file, byte[] body) throws IOException {
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : length);
        OutputStream out = exchange.getResponseBody();
        try {
            if (!head && file != null) {
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                }
            } else if (!head) {
                out.write(body);
            }
        } catch (IOException e) {
            // The app may close a connection without reading it (it connects once before it
            // downloads).
        } finally {
            exchange.close();
        }
    }

    /** Makes each song with ffmpeg unless it is already there. */
    private static File makeSongs(File dir) throws IOException {
        dir.mkdirs();
        for (String[] song : SONGS) {
            File file = new File(dir, song[2]);
            if (file.length() > 0) {
                continue;
            }
            File part = new File(dir, song[2] + ".part.mp3");
            Process process = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-f", "lavfi",
                    "-i", "sine=frequency=" + song[3] + ":duration=" + song[4], "-ac", "1", "-b:a", "64k", part.getAbsolutePath())
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
            try {
                if (process.waitFor() != 0 || !part.renameTo(file)) {
                    throw new IOException("ffmpeg could not make " + file);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        return dir;
    }
}
