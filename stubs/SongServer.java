/*
 * Stand-in for the song server http://www.quillfinapps.example/tm/..., which can't be had here. It serves
 * the files of a folder by the request's decoded path, with Content-Length, and 404 where there is no such
 * file. MicroEmulator reaches it through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>, so the URLs
 * in MP3Player stay as they are.
 * Settings: java SongServer <folder> <port> [milliseconds to pause after each 1 KB sent]
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpServer;

public class SongServer
{
	public static HttpServer start(final File folder, int port, final long pausePerKB) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange ->
		{
			File file = new File(folder, exchange.getRequestURI().getPath());
			if (!file.isFile())
			{
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			exchange.sendResponseHeaders(200, file.length());
			try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody())
			{
				byte[] buffer = new byte[1024];
				int count;
				while ((count = in.read(buffer)) >= 0)
				{
					out.write(buffer, 0, count);
					out.flush();
					Thread.sleep(pausePerKB);
				}
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
			catch (IOException e)
			{
				// * The phone hung up: a cancelled download.
			}
			exchange.close();
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException
	{
		start(new File(args[0]), Integer.parseInt(args[1]), args.length > 2 ? Long.parseLong(args[2]) : 0);
		System.out.println("SongServer: serving " + args[0] + " on 127.0.0.1:" + args[1]);
	}
}
