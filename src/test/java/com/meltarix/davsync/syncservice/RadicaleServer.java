/*
 * Starts a local CalDAV/CardDAV server process for the sync tests and talks to it over HTTP. The
 * constructor waits until the port is free and runs the start script. It then parses the single
 * status line the script prints, which gives the storage directory and the process id. request
 * sends authenticated calls, acceptToken adds bearer tokens to the storage's tokens file, and
 * close ends the process through its pid.
 */
package com.meltarix.davsync.syncservice;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Debian's radicale on 127.0.0.1:5232 (the port the app's authority config names), started with
 * stubs/radicale/start.sh once no other run holds the port. It accepts the bearer token {@link #TOKEN} (and
 * user/secret) for the user {@code user}.
 */
final class RadicaleServer implements AutoCloseable
{
    static final String TOKEN = "test-token";

    private final long pid;
    private final Path tokens;
    final String base;
    /**
     * A 20-second read timeout bounds each request, so a hung server fails the test instead of
     * blocking it.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().readTimeout(20, TimeUnit.SECONDS).build();


    RadicaleServer() throws IOException, InterruptedException
    {
        // A fixed port, so the server URL configured for the app reaches this process.
        int port = 5232;
        // Polls every 200 ms for up to 120 s. Binding a loopback socket and closing it straight
        // away shows that no other process holds the port.
        for (long end = System.currentTimeMillis() + 120000; ; Thread.sleep(200))
        {
            try (ServerSocket socket = new ServerSocket(port, 1, InetAddress.getLoopbackAddress()))
            {
                break;
            }
            catch (IOException inUse)
            {
                if (System.currentTimeMillis() > end)
                {
                    // After the deadline, the last bind failure is thrown to the caller.
                    throw inUse;
                }
            }
        }
        // The relative path depends on the working directory: it is tried one level up first, then
        // in the current directory.
        File script = new File("../stubs/radicale/start.sh");
        if (!script.exists())
        {
            script = new File("stubs/radicale/start.sh");
        }
        // stderr is merged into stdout, so an error message from the script ends up in the one
        // line read below.
        Process process = new ProcessBuilder("bash", script.getPath(), String.valueOf(port)).redirectErrorStream(true).start();
        String output;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream())))
        {
            // Only the first line is read. The script has to print its status line first, and
            // waitFor below expects it to exit afterwards.
            output = reader.readLine();
        }
        if (process.waitFor() != 0 || output == null)
        {
            throw new IOException("radicale did not start: " + output);
        }
        // For example, "storage /tmp/r, pid 4321" gives the tokens file /tmp/r/tokens and pid
        // 4321.
        Matcher matcher = Pattern.compile("storage (\\S+), pid (\\d+)").matcher(output);
        if (!matcher.find())
        {
            throw new IOException("radicale did not start: " + output);
        }
        tokens = Paths.get(matcher.group(1), "tokens");
        pid = Long.parseLong(matcher.group(2));
        base = "http://127.0.0.1:" + port;
    }


    /**
     * Sends a request as the test user and returns the status code and the body.
     */
    String[] request(String method, String path, String contentType, String body) throws IOException
    {
        // Every request carries the bearer token and Depth 1, which PROPFIND needs to list the
        // members. contentType is read only when a body is given.
        Request request = new Request.Builder()
                .url(base + path)
                .header("Authorization", "Bearer " + TOKEN)
                .header("Depth", "1")
                .method(method, body == null ? null : RequestBody.create(body, MediaType.get(contentType)))
                .build();
        try (Response response = client.newCall(request).execute())
        {
            // A missing body becomes an empty string, so callers can index element 1 without a
            // null check.
            return new String[] { String.valueOf(response.code()), response.body() == null ? "" : response.body().string() };
        }
    }


    /**
     * Lets radicale take this bearer token for the test user too (an access token that the sign-in stand-in issued).
     */
    void acceptToken(String token)
    {
        try
        {
            // Appends one "token:user" line and keeps the tokens accepted earlier.
            Files.write(tokens, (token + ":user\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }


    @Override
    public void close()
    {
        // Destroys the process only if one with that pid still exists.
        ProcessHandle.of(pid).ifPresent(ProcessHandle::destroy);
    }
}
