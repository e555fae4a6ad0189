/*
 * Checks RunningProcessStrategy's static probes against what this host machine reports,
 * temporarily swapping libcore's Os so sysconf returns the machine's clock tick rate. It then
 * checks that the factory yields nothing here and that the comparator orders real and unreadable
 * processes as expected. Finally it checks that label lookup returns an installed package's label
 * and an empty string otherwise.
 */
package com.welvaren.sdk.base.useraction.runningprocess;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.system.OsConstants;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidProcess;
import com.welvaren.sdk.SdkTestBase;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import libcore.io.ForwardingOs;
import libcore.io.Libcore;
import libcore.io.Os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RunningProcessStrategyTest extends SdkTestBase {

	@Test
	public void checksAnswerFromThisMachine() throws Exception {
		// Only Android app processes count (/data/data/<package> must exist): a plain Linux machine has none.
		boolean three = AndroidProcesses.getRunningAppProcesses().size() >= 3;
		// Both readability probes are expected to agree with whether three or more app processes
		// were found.
		assertEquals(three, RunningProcessStrategy.isProcFileReadable());
		assertEquals(three, RunningProcessStrategy.isStatFileReadable());

		// Robolectric leaves libcore's native sysconf out (it answers 0): let it answer this machine's CLK_TCK.
		final long machine = Long.parseLong(new Scanner(new ProcessBuilder("getconf", "CLK_TCK").start().getInputStream()).next());
		// The real Os is kept so the finally block can restore it even if an assertion fails,
		// leaving later tests unaffected.
		Os real = Libcore.os;
		Libcore.os = new ForwardingOs(real) {
			@Override
			public long sysconf(int name) {
				// Only CLK_TCK is answered here. Every other sysconf name goes to the real
				// implementation.
				return name == OsConstants._SC_CLK_TCK ? machine : super.sysconf(name);
			}
		};
		try {
			assertTrue(RunningProcessStrategy.isClockTicksAvailable());
			// isClockTicksAvailable is expected to store the value it read in the static
			// clockTicks.
			assertEquals(machine, RunningProcessStrategy.clockTicks);
		} finally {
			Libcore.os = real;
		}
	}

	@Test
	public void factoryComparatorAndLabel() throws Exception {
		// The factory is expected to return null under Robolectric in this test's setup.
		assertNull(RunningProcessStrategy.StrategyFactory.create(activity));

		// Newest start first; a process whose stat can't be read falls back to the higher pid first.
		AndroidProcess init = new AndroidProcess(1);
		// The canonical form of /proc/self resolves to this process's pid directory, whose name is
		// parsed as the pid.
		AndroidProcess self = new AndroidProcess(Integer.parseInt(new File("/proc/self").getCanonicalFile().getName()));
		Parcel parcel = Parcel.obtain();
		// Building from a Parcel holding a name and Integer.MAX_VALUE as the pid gives a process
		// object without constructing it from a pid. The position is rewound to 0 before the read.
		parcel.writeString("gone");
		parcel.writeInt(Integer.MAX_VALUE);
		parcel.setDataPosition(0);
		AndroidProcess gone = AndroidProcess.CREATOR.createFromParcel(parcel);
		List list = Arrays.asList(init, self, gone);
		Collections.sort(list, new RunningProcessStrategy.ProcessComparator());
		assertEquals(Arrays.asList(gone, self, init), list);

		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game";
		game.applicationInfo = new ApplicationInfo();
		game.applicationInfo.packageName = game.packageName;
		game.applicationInfo.nonLocalizedLabel = "示例游戏";
		shadowOf(activity.getPackageManager()).installPackage(game);
		RunningProcessStrategy strategy = new LegacyProcessStrategy(activity);
		assertEquals("示例游戏", strategy.getAppLabel("com.example.game"));
		// An uninstalled package yields an empty label rather than null.
		assertEquals("", strategy.getAppLabel("com.example.none"));
	}
}
