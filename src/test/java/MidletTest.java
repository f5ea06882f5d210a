/*
 * Boots the Midlet in the headless MicroEmulator with a file-system connection implementation,
 * then drives its commands directly. Tests check the text appended to its form, the demo folder on
 * disk, the current screen and captured log messages. Before each test, setup removes the demo
 * folder's contents and empties the log, so no test sees another's leftovers.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.log.Logger;
import org.microemu.log.LoggerAppender;
import org.microemu.log.LoggingEvent;

public class MidletTest {
	static StringBuffer log=new StringBuffer();
	static{
		// The appender is registered once per class load and shared by every test, which is why
		// start() empties the buffer.
		Logger.addAppender(new LoggerAppender(){
			public void append(LoggingEvent e) {
				log.append(e.getMessage());
			}
		});
	}
	File demo=new File("target/home/.microemulator/filesystem/e:/demo");
	Midlet midlet;

	@Before
	public void start() {
		// Children are deleted before the folder itself because File.delete fails on a non-empty
		// directory.
		new File(demo,"a.txt").delete();
		new File(demo,"b").delete();
		demo.delete();
		demo.getParentFile().mkdirs();
		// Set before launch so the emulator's home, and with it the demo folder, lies under
		// target/home.
		System.setProperty("user.home",new File("target/home").getAbsolutePath());
		log.setLength(0);
		Headless.main(new String[]{"--usesystemclassloader","--impl","org.microemu.cldc.file.FileSystem","Midlet"});
		midlet=(Midlet)MIDletBridge.getCurrentMIDlet();
	}

	// Presses a command as the phone does; returns what it appended to the form.
	String press(Command c) {
		// Only items added by this press are collected; e.g. a one-item form that grows to three
		// yields the text of items 1 and 2.
		int from=midlet.form.size();
		midlet.commandAction(c,midlet.form);
		String text="";
		for(int i=from;i<midlet.form.size();i++) text+=((StringItem)midlet.form.get(i)).getText();
		return text;
	}

	void fill() throws Exception {
		demo.mkdir();
		FileOutputStream out=new FileOutputStream(new File(demo,"a.txt"));
		out.write("hello".getBytes());
		out.close();
	}

	@Test
	public void startShowsForm() {
		assertEquals("路径",midlet.form.getTitle());
		assertTrue(((StringItem)midlet.form.get(0)).getText().startsWith("点击新建"));
	}

	@Test
	public void newdirMakesFolder() {
		assertEquals("创建e:/demo成功！\n",press(midlet.newdir));
		assertTrue(demo.isDirectory());
	}

	@Test
	public void listdirListsEntries() throws Exception {
		fill();
		new File(demo,"b").mkdir();
		String text=press(midlet.listdir);
		assertTrue(text,text.contains("e:/demo/a.txt\n") && text.contains("e:/demo/b/\n"));
	}

	@Test
	public void attributeShowsSizeAndRights() throws Exception {
		fill();
		assertEquals("directorySize:5\n文件夹可读\n文件夹可写\n文件夹不隐藏\n",press(midlet.attribute));
	}

	@Test
	public void deletedirRemovesFolder() {
		demo.mkdir();
		assertEquals("删除e:/demo成功！\n",press(midlet.deletedir));
		assertFalse(demo.exists());
	}

	@Test
	public void deletedirOnFullFolderShowsError() throws Exception {
		fill();
		assertEquals("",press(midlet.deletedir));
		// The error alert may appear after the press returns, so this polls up to 100 times at 50
		// ms, about five seconds.
		for(int i=0;i<100 && !(Display.getDisplay(midlet).getCurrent() instanceof Alert);i++) Thread.sleep(50);
		assertEquals("错误",Display.getDisplay(midlet).getCurrent().getTitle());
	}

	@Test
	public void exitAfterFailureClosesEveryConnection() {
		press(midlet.newdir);
		// The folder already exists, so this second creation fails; exit must still leave no open
		// connections reported in the log.
		press(midlet.newdir);
		press(midlet.exit);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Midlet);
		assertFalse(log.toString(),log.toString().contains("open file connections"));
	}
}
