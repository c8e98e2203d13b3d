/*
 * Both methods run in name order, so start, which launches the TimetableServer, precedes
 * startPicture, which builds its own activity and draws the decor view into a bitmap. Failures
 * while drawing or writing are printed, not thrown. The custom runner marks the picture method
 * ignored where no native graphics library matches this machine.
 */
package es.jalmevio.horarios;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import es.jalmevio.horarios.free.R;

import java.io.FileOutputStream;
import java.util.Locale;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.MethodSorters;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.TimetableServer;

/**
 * The start command of the README (not a test: surefire's default includes leave it out). It starts
 * the stand-in servers, launches MainActivity under Robolectric, prints what the first screen shows
 * and, where this machine's Robolectric has native graphics, writes target/start.png.
 */
@RunWith(Start.Runner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Start {

	@Test
	public void start() throws Exception {
		TimetableServer.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("Título: " + text(activity, R.id.textViewTitulo));
		System.out.println("Redes: " + text(activity, R.id.textViewCercanias) + " | "
				+ text(activity, R.id.textViewCercaniasAM) + " | " + text(activity, R.id.textViewGarsanor));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void startPicture() {
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			View view = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
			// The bitmap takes the decor view's laid-out size in 32-bit ARGB; PNG is lossless, so
			// the quality of 100 has no effect.
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			System.out.println("Imagen: target/start.png");
		} catch (Exception e) {
			System.out.println("No se hizo ninguna imagen: " + e);
		}
	}

	static CharSequence text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText();
	}

	/** Skips the picture where Robolectric has no native graphics library for this machine. */
	public static class Runner extends RobolectricTestRunner {

		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected void runChild(FrameworkMethod method, RunNotifier notifier) {
			String os = System.getProperty("os.name").toLowerCase(Locale.ROOT);
			// Folds the platform names into the resource folder's naming: for example, os.name
			// "Mac OS X" with os.arch "arm64" gives native/mac/aarch64/, and Linux on amd64 gives
			// native/linux/x86_64/.
			os = os.startsWith("mac") ? "mac" : os.startsWith("win") ? "windows" : os;
			String arch = System.getProperty("os.arch").replace("amd64", "x86_64").replace("arm64", "aarch64");
			if (method.getAnnotation(GraphicsMode.class) != null
					&& Start.class.getClassLoader().getResource("native/" + os + "/" + arch + "/") == null) {
				System.out.println("No se hizo ninguna imagen: Robolectric no dibuja en " + os + "/" + arch + ".");
				// Reporting the method as ignored keeps the run from failing on machines without
				// native graphics.
				notifier.fireTestIgnored(describeChild(method));
				return;
			}
			super.runChild(method, notifier);
		}
	}
}
