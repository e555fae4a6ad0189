/*
 * Exercises UpdateManager.checkUpdate against the fake server inherited from SdkTestBase. Each
 * test resets the manager singleton, publishes or withholds an update, sets a simulated network,
 * and then polls with await. It waits either for the listener's answers or for a new UpdateDialog
 * to appear. answers is a CopyOnWriteArrayList so the polling thread can read it while callbacks
 * add to it. Dialog contents, toasts, started activities and started services are then checked
 * against the expected flow.
 */
package com.welvaren.sdk.base.update;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welvaren.net.WelvarenVersionUpdateListener;
import com.welvaren.sdk.SdkServiceV2;
import com.welvaren.sdk.SdkTestBase;
import com.welvaren.sdk.base.db.AppInfo;
import com.welvaren.sdk.base.login.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateManagerTest extends SdkTestBase {
	final List<String> answers = new CopyOnWriteArrayList<String>();
	UpdateManager manager;

	@Before
	public void freshManager() throws Exception {
		// Clears the private static instance field, so getInstance below does not return the
		// previous test's manager along with its dialog.
		Field instance = UpdateManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		manager = UpdateManager.getInstance();
		// Returns the server to no published update, not forced and no delay, on wifi, so each
		// test sets only what it needs.
		server.updateVersion = null;
		server.updateForce = false;
		server.apkDelayMs = 0;
		network(ConnectivityManager.TYPE_WIFI);
	}

	@Test
	public void checkAnswersTheGame() throws Exception {
		// A negative type leaves no active network, which is expected to answer onNetWorkError.
		// check(n) waits on the cumulative count, so the thresholds rise by one per call.
		network(-1);
		check(1);
		network(ConnectivityManager.TYPE_WIFI);
		// Wifi with no published version is expected to answer onCheckVersionFailure.
		check(2);
		// The published apk is this test app's own package file, which is expected to answer
		// onNotNewVersion.
		server.updateVersion = "2.0";
		server.updateApk = Files.readAllBytes(new File(activity.getApplicationInfo().sourceDir).toPath());
		check(3);
		ApiConfig.setServerRoot(server.root().replace("http://", "https://")); // the backup address stays https too
		// Under the https root the fourth answer is expected to be onNetWorkError again.
		check(4);
		assertEquals("[onNetWorkError, onCheckVersionFailure, onNotNewVersion, onNetWorkError]", answers.toString());
	}

	@Test
	public void forcedUpdateDownloadsInTheDialogThenInstalls() throws Exception {
		publish(true);
		// Writes the first 4 KB of the 8 KB published apk to the temp path, so the dialog opens
		// showing 4.00KB/8.00KB and the continue-update label.
		FileOutputStream half = new FileOutputStream(downloadedFile(FormatUtil.getTempPath(info())));
		half.write(server.updateApk, 0, 4 * 1024);
		half.close();
		check(0);
		final UpdateDialog dialog = awaitDialog();
		// A forced update hides the cancel button.
		assertEquals(View.GONE, dialog.cancelButton.getVisibility());
		awaitText(dialog.progressText, "4.00KB/8.00KB");
		assertEquals("继续更新", "" + dialog.confirmButton.getText());
		dialog.confirmButton.performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return dialog.speedText.getVisibility() == View.VISIBLE; // the download has started
			}
		});
		assertEquals("安装", "" + dialog.confirmButton.getText()); // while it downloads: the install prompt
		awaitProgress(dialog);
		awaitText(dialog.progressText, "已下载完成，请点击安装");
		assertEquals("安装", "" + dialog.confirmButton.getText());
		dialog.confirmButton.performClick();
		// The install intent carries the package-archive MIME type and a read grant. Its URI must
		// read back byte-for-byte the published apk.
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertArrayEquals(server.updateApk, readAll(activity.getContentResolver().openInputStream(install.getData())));
	}

	@Test
	public void normalUpdateDownloadsInTheServiceAfterTheMobileDataWarning() throws Exception {
		publish(false);
		// The bind intent carries the download URL and the target file name under the service's
		// extra keys.
		Intent bind = new Intent().setClassName(activity, SdkServiceV2.class.getName())
				.putExtra("_ssjj_url_", server.root() + "update/" + activity.getPackageName() + "-2.0.apk")
				.putExtra("_ssjj_file_", info().fileName);
		// Registers the created service's binder for that component, so a bindService call from
		// the update code connects to this instance.
		ServiceController<SdkServiceV2> host = Robolectric.buildService(SdkServiceV2.class, bind).create();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		app.setComponentNameAndServiceForBindService(bind.getComponent(), host.get().onBind(bind));
		app.setUnbindServiceCallsOnServiceDisconnected(false); // as Android does
		// Mobile data combined with the LTE type set in network() triggers the mobile-data warning
		// dialog before any download.
		network(ConnectivityManager.TYPE_MOBILE);
		check(0);
		UpdateDialog offer = awaitDialog();
		assertEquals("立刻更新|稍后更新", offer.confirmButton.getText() + "|" + offer.cancelButton.getText());
		offer.confirmButton.performClick();
		View warning = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		String texts = "";
		// Buttons are TextViews too, so their labels join the collected texts, which is why the
		// cancel and continue labels can be matched as one run.
		for (View text : views(warning, TextView.class, new ArrayList<View>())) {
			texts += ((TextView) text).getText() + "|";
		}
		assertTrue(texts, texts.contains("流量消耗提醒|当前为4G网络，下载将会消耗手机流量。|"));
		assertTrue(texts, texts.contains("取消|继续更新|"));
		views(warning, Button.class, new ArrayList<View>()).get(1).performClick(); // 0 cancel, 1 continue
		assertEquals(SdkServiceV2.class.getName(),
				app.getNextStartedService().getComponent().getClassName());
		// Delivers the start command with flags 0 and start id 1, after which the service shows
		// its download-started toast.
		host.startCommand(0, 1);
		assertEquals("示例游戏更新开始下载，不影响玩游戏~", ShadowToast.getTextOfLatestToast());

		// A second check while the service downloads is expected to open a dialog that tracks
		// progress, with background and stop buttons.
		check(0);
		final UpdateDialog watching = awaitDialog();
		awaitProgress(watching);
		assertEquals("后台下载|停止下载", watching.confirmButton.getText() + "|" + watching.cancelButton.getText());
		awaitText(watching.progressText, "已下载完成，请点击安装");
		assertEquals("更新下载完毕，将在下次登录完成安装", ShadowToast.getTextOfLatestToast());
		// Once the download is complete, a third check offers install, which opens the file
		// through the package's update content URI.
		check(0);
		UpdateDialog downloaded = awaitDialog();
		assertEquals("安装", "" + downloaded.confirmButton.getText());
		downloaded.confirmButton.performClick();
		assertEquals(Uri.parse("content://" + activity.getPackageName() + ".welvaren.update/" + info().fileName),
				shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void clearTheDownloadAndTitleGestures() throws Exception {
		publish(false);
		// An empty file at the final apk path is what the long-click clear prompt deletes.
		File apk = downloadedFile(FormatUtil.getApkPath(info()));
		new FileOutputStream(apk).close();
		check(0);
		UpdateDialog dialog = awaitDialog();
		dialog.confirmButton.performLongClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要清除已下载的更新吗？", shadowOf(confirm).getMessage());
		// Confirming deletes the file, shows a toast and resets the button to the immediate-update
		// label.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(apk.exists());
		assertEquals("已清除更新，请重新更新", ShadowToast.getTextOfLatestToast());
		assertEquals("立刻更新", "" + dialog.confirmButton.getText());

		String link = server.root() + "update/" + activity.getPackageName() + "-2.0.apk";
		// Two title clicks are expected to open the apk link. A long click afterwards copies the
		// same link to the clipboard.
		dialog.titleView.performClick();
		dialog.titleView.performClick();
		assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());
		dialog.titleView.performLongClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(link, "" + clipboard.getPrimaryClip().getItemAt(0).getText());
		// After five more clicks, a long click is expected to show an alert whose message includes
		// the force flag.
		for (int i = 0; i < 5; i++) {
			dialog.titleView.performClick();
		}
		dialog.titleView.performLongClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("force: false"));
	}

	/** The update the server publishes, as UpdateInfo names its files. */
	private UpdateInfo info() {
		// The file name is appId plus "_2.0.apk", matching the version 2.0 that publish sets.
		UpdateInfo info = new UpdateInfo();
		info.fileName = AppInfo.getInstance(activity).appId + "_2.0.apk";
		return info;
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Stops when read returns 0 or -1, then closes the stream.
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static File downloadedFile(String path) {
		File file = new File(path);
		// Creates missing parent directories so the FileOutputStream callers can create the file.
		file.getParentFile().mkdirs();
		return file;
	}

	private void publish(boolean force) {
		server.updateVersion = "2.0";
		server.updateForce = force;
		// 8 * 1024 bytes is what the forced test expects to see shown as 8.00KB.
		server.updateApk = new byte[8 * 1024];
		server.updateApk[100] = 7;
		server.apkDelayMs = 120;
	}

	/** checkUpdate, then waits until the game has this many answers. */
	private void check(final int answered) throws Exception {
		// The listener records only these three answers. check(0) therefore returns at once, and
		// callers then wait on awaitDialog instead.
		manager.checkUpdate(activity, new WelvarenVersionUpdateListener() {
			public void onNetWorkError() {
				answers.add("onNetWorkError");
			}

			public void onCheckVersionFailure() {
				answers.add("onCheckVersionFailure");
			}

			public void onNotNewVersion() {
				answers.add("onNotNewVersion");
			}
		});
		await(new Callable<Boolean>() {
			public Boolean call() {
				return answers.size() >= answered;
			}
		});
	}

	private UpdateDialog awaitDialog() throws Exception {
		// Compares against the dialog held before the wait, so a dialog left over from an earlier
		// check does not count. The idle call afterwards runs the UI updates posted while it was
		// opening.
		final UpdateDialog old = manager.dialog;
		await(new Callable<Boolean>() {
			public Boolean call() {
				return manager.dialog != null && manager.dialog != old && manager.dialog.getDialog().isShowing();
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		return manager.dialog;
	}

	/** Waits until the dialog shows a download part way through. */
	private static void awaitProgress(final UpdateDialog dialog) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				String percent = "" + dialog.percentText.getText();
				// Both 0% and 100% are excluded, so this returns only while a download is part way
				// through.
				return !percent.equals("0%") && !percent.equals("100%");
			}
		});
	}

	private static void awaitText(final TextView view, final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals("" + view.getText());
			}
		});
	}

	private void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type clears the active network. Any other type is reported as connected, and
		// the telephony type is always LTE.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
				.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
	}

	/** The views of a type in a dialog, in layout order. */
	private static List<View> views(View view, Class type, List<View> found) {
		// Pre-order traversal, so found holds the views in layout order.
		if (type.isInstance(view)) {
			found.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			views(((ViewGroup) view).getChildAt(i), type, found);
		}
		return found;
	}
}
