/*
 * Checks which toast each screen shows when its request fails, for three kinds of failure: a reply
 * carrying code 500, an unreachable service, and a reply whose body can't be read. Screens are
 * built with Robolectric, and waitFor polls until the expected toast appears because requests
 * finish asynchronously.
 */
package com.ixvafen.renmaibao;

import android.app.Activity;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ErrorPathsTest extends WebServiceTestBase {

	private void opensWithToast(Class<? extends Activity> screen, String toast) {
		// Clearing the toast record first stops a toast left by an earlier screen from matching.
		ShadowToast.reset();
		Robolectric.buildActivity(screen).setup();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private void withdrawsWithToast(String toast) {
		ShadowToast.reset();
		TiXianActivity activity = Robolectric.buildActivity(TiXianActivity.class).setup().get();
		// Picks an amount option and fills in the card number, so the form is complete when the
		// withdraw button is pressed.
		activity.findViewById(R.id.activity_ti_xian_rb10).performClick();
		((EditText) activity.findViewById(R.id.activity_ti_xian_etname)).setText("6222");
		activity.findViewById(R.id.activity_ti_xian_txttixian).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Starts a server in the web service's place that gives every request the same reply. */
	private HttpServer failingService(String encoding, String reply) throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 0 uses the default.
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		failing.createContext("/", exchange -> {
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			// The Content-Encoding header comes from the argument, so a gzip header over an empty
			// body makes the client's read fail.
			exchange.getResponseHeaders().set("Content-Encoding", encoding);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		failing.start();
		// Publishing the server's port as http.proxyPort is how the screens' HTTP requests reach
		// this server instead of the web service.
		System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
		return failing;
	}

	@Test
	public void aReplyWithAnotherCodeToastsTheFailure() throws Exception {
		HttpServer failing = failingService("identity", "{\"code\":\"500\",\"error\":\"down\"}");
		try {
			opensWithToast(RevenueAndExpenditureDetailsActivity.class, "获取失败");
			opensWithToast(TiXianJiLuActivity.class, "获取失败");
			opensWithToast(YaoQingShuoMingActivity.class, "获取失败");
			opensWithToast(InstructionActivity.class, "服务器出错啦");
			withdrawsWithToast("申请提现失败");
		} finally {
			// Stopped in finally, so a failed assertion doesn't leave the server answering the
			// next test.
			failing.stop(0);
		}
	}

	@Test
	public void aNetworkFailureToastsTheFailure() {
		// Stopping the running service makes every request fail to connect.
		service.stop();
		opensWithToast(RevenueAndExpenditureDetailsActivity.class, "获取信息失败");
		opensWithToast(TiXianJiLuActivity.class, "获取信息失败");
		opensWithToast(YaoQingShuoMingActivity.class, "获取推荐好友失败");
		opensWithToast(InstructionActivity.class, "获取网络连接失败");
		withdrawsWithToast("申请提现失败");
	}

	@Test
	public void aFailureWithoutMessageToastsTheFailure() throws Exception {
		// an empty gzip body fails to read with an exception that has no message
		HttpServer failing = failingService("gzip", "");
		try {
			opensWithToast(TiXianJiLuActivity.class, "获取信息失败");
			opensWithToast(YaoQingShuoMingActivity.class, "获取推荐好友失败");
			withdrawsWithToast("申请提现失败");
		} finally {
			failing.stop(0);
		}
	}
}
