/*
 * Stands for com.danikula:videocache's HttpProxyCacheServer (not served by Maven Central), with
 * the members the app calls. A small HTTP server on 127.0.0.1: getProxyUrl gives the player a
 * local address for a video; the first request for it fetches the video once from its origin
 * into a cache folder on this machine while passing the bytes on, and every later request is
 * served from that file (byte ranges too). Listeners hear the cached percentage on the main
 * thread. The folder keeps at most maxCacheFilesCount videos, the least recently used going first.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpProxyCacheServer {

    private static final Pattern RANGE = Pattern.compile("[R,r]ange:\\s*bytes=(\\d*)-");

    private final File cacheRoot;
    private final int maxCacheFilesCount;
    private final ServerSocket serverSocket;
    private final int port;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Fetch> fetches = new HashMap<>();
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        maxCacheFilesCount = builder.maxCacheFilesCount;
        cacheRoot.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("video cache proxy can't start", e);
        }
        port = serverSocket.getLocalPort();
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "video-cache-proxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The address the player should open: the cached file itself once complete, else this proxy. */
    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        try {
            // This stub always gives the proxy address. The library first pings its own server and
            // returns the origin url unchanged when the ping fails.
            return "http://127.0.0.1:" + port + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    /** url may be the origin address or the proxy address made from it. */
    public void registerCacheListener(CacheListener cacheListener, String url) {
        synchronized (listeners) {
            String key = originUrl(url);
            List<CacheListener> list = listeners.get(key);
            if (list == null) {
                listeners.put(key, list = new ArrayList<>());
            }
            list.add(cacheListener);
        }
    }

    public void unregisterCacheListener(CacheListener cacheListener) {
        synchronized (listeners) {
            for (List<CacheListener> list : listeners.values()) {
                list.remove(cacheListener);
            }
        }
    }

    private String originUrl(String url) {
        String prefix = "http://127.0.0.1:" + port + "/";
        if (url.startsWith(prefix)) {
            try {
                return URLDecoder.decode(url.substring(prefix.length()), "UTF-8");
            } catch (IOException e) {
                return url;
            }
        }
        return url;
    }

    private File cacheFile(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : md5) {
                name.append(String.format("%02x", b));
            }
            String path = Uri.parse(url).getLastPathSegment();
            int dot = path == null ? -1 : path.lastIndexOf('.');
            if (dot >= 0 && path.length() - dot <= 5) {
                name.append(path.substring(dot));
            }
            return new File(cacheRoot, name.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            StringBuilder request = new StringBuilder();
            int c;
            while ((c = in.read()) != -1) {
                request.append((char) c);
                if (request.length() >= 4 && request.substring(request.length() - 4).equals("\r\n\r\n")) {
                    break;
                }
            }
            String first = request.toString().split("\r\n")[0];
            String[] parts = first.split(" ");
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            Matcher range = RANGE.matcher(request);
            long offset = range.find() && range.group(1).length() > 0 ? Long.parseLong(range.group(1)) : 0;
            Fetch fetch = fetch(url);
            fetch.awaitHeaders();
            OutputStream out = socket.getOutputStream();
            if (fetch.failed && fetch.length < 0) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
                return;
            }
            StringBuilder head = new StringBuilder(offset > 0 ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
            head.append("Accept-Ranges: bytes\r\n");
            head.append("Content-Type: ").append(fetch.mime).append("\r\n");
            if (fetch.length >= 0) {
                head.append("Content-Length: ").append(fetch.length - offset).append("\r\n");
                if (offset > 0) {
                    head.append("Content-Range: bytes ").append(offset).append('-')
                            .append(fetch.length - 1).append('/').append(fetch.length).append("\r\n");
                }
            }
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes("UTF-8"));
            if (!"HEAD".equals(parts[0])) {
                fetch.copyTo(out, offset);
            }
            out.flush();
        } catch (Exception e) {
            // the player closed the connection, or the origin failed: the player retries
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private Fetch fetch(String url) {
        synchronized (fetches) {
            Fetch fetch = fetches.get(url);
            if (fetch == null || (fetch.failed && !fetch.file.exists())) {
                fetch = new Fetch(url);
                fetches.put(url, fetch);
                final Fetch started = fetch;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        started.run();
                    }
                });
            }
            return fetch;
        }
    }

    private void notifyListeners(final String url, final File file, final int percents) {
        final List<CacheListener> targets;
        synchronized (listeners) {
            List<CacheListener> list = listeners.get(url);
            targets = list == null ? new ArrayList<CacheListener>() : new ArrayList<>(list);
        }
        if (targets.isEmpty()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CacheListener listener : targets) {
                    listener.onCacheAvailable(file, url, percents);
                }
            }
        });
    }

    private void trimCache() {
        File[] files = cacheRoot.listFiles();
        if (files == null || files.length <= maxCacheFilesCount) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length - maxCacheFilesCount; i++) {
            if (!files[i].getName().endsWith(".download")) {
                files[i].delete();
            }
        }
    }

    /** One video's single trip to its origin; any number of requests read from its file. */
    private class Fetch {
        final String url;
        final File file;
        final File partial;
        long length = -1;
        long available;
        String mime = "video/mp4";
        boolean headersKnown;
        boolean done;
        boolean failed;

        Fetch(String url) {
            this.url = url;
            this.file = cacheFile(url);
            this.partial = new File(file.getPath() + ".download");
            if (file.exists()) {
                length = available = file.length();
                headersKnown = done = true;
            }
        }

        void run() {
            if (done) {
                return;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setInstanceFollowRedirects(true);
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                synchronized (this) {
                    length = connection.getContentLengthLong();
                    if (connection.getContentType() != null) {
                        mime = connection.getContentType();
                    }
                    headersKnown = true;
                    notifyAll();
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(partial);
                byte[] buffer = new byte[16 * 1024];
                int read;
                int lastPercents = -1;
                try {
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        out.flush();
                        synchronized (this) {
                            available += read;
                            notifyAll();
                        }
                        int percents = length > 0 ? (int) (available * 100 / length) : 0;
                        if (percents != lastPercents && percents < 100) {
                            lastPercents = percents;
                            notifyListeners(url, partial, percents);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                synchronized (this) {
                    length = available;
                    partial.renameTo(file);
                    done = true;
                    notifyAll();
                }
                notifyListeners(url, file, 100);
                trimCache();
            } catch (IOException e) {
                synchronized (this) {
                    failed = true;
                    headersKnown = true;
                    notifyAll();
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        synchronized void awaitHeaders() throws InterruptedException {
            while (!headersKnown) {
                wait();
            }
        }

        /** Sends the bytes from offset on, waiting for those not fetched yet. */
        void copyTo(OutputStream out, long offset) throws IOException, InterruptedException {
            byte[] buffer = new byte[16 * 1024];
            long position = offset;
            while (true) {
                RandomAccessFile reader;
                long end;
                synchronized (this) {
                    while (!done && !failed && available <= position) {
                        wait();
                    }
                    if (available <= position) {
                        return;
                    }
                    end = available;
                    // opened under the lock, so the rename of a finished download can't slip between
                    reader = new RandomAccessFile(done ? file : partial, "r");
                }
                try {
                    reader.seek(position);
                    while (position < end) {
                        int read = reader.read(buffer, 0, (int) Math.min(buffer.length, end - position));
                        if (read == -1) {
                            break;
                        }
                        out.write(buffer, 0, read);
                        position += read;
                    }
                } finally {
                    reader.close();
                }
            }
        }
    }

    public static final class Builder {
        private final File cacheRoot;
        /**
         * Without a call to maxCacheFilesCount, this stub caps the cache at 20 files. The
         * library's default limit is instead a total size of 512 MB.
         */
        private int maxCacheFilesCount = 20;

        public Builder(Context context) {
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            cacheRoot = new File(base, "video-cache");
        }

        public Builder maxCacheFilesCount(int count) {
            maxCacheFilesCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
