/*
 * Manages the fixed directory e:/demo/ from one form through the JSR-75 FileConnection API:
 * creating it, deleting it, listing it or reporting its size and attributes. startApp attaches the
 * commands and instructions, and commandAction does the work for whichever command was pressed,
 * appending results to the form or showing an alert.
 */
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet implements CommandListener{
	/**
	 * Output is only ever appended, so results from earlier commands stay on screen.
	 */
	Form form=new Form("路径");
	Command newdir=new Command("新建",Command.OK,2);
	Command deletedir=new Command("删除",Command.OK,2);
	Command listdir=new Command("遍历",Command.OK,2);
	Command attribute=new Command("查看",Command.OK,2);
	
	Command exit=new Command("退出",Command.EXIT,2);
	public void startApp() {
		form.addCommand(newdir);
		form.addCommand(deletedir);
		form.addCommand(listdir);
		form.addCommand(attribute);
		form.addCommand(exit);
		form.append("点击新建，将新建e:/demo/，点击删除，将删除e:/demo/，点击遍历，将列出e:/demo/中所有文件和文件夹，点击查看，将查看e:/demo/目录总大小和各种属性。\n");
		Display.getDisplay(this).setCurrent(form);
		form.setCommandListener(this);
	}
	public void pauseApp() {
	}
	public void destroyApp(boolean arg0) {
	}
	public void commandAction(Command comm, Displayable arg1) {
		FileConnection fc=null;
		try{
			// The connection is opened on every command, exit included, so a failure here shows
			// the error alert and still reaches the exit check below; it is closed once the command is done.
			fc=(FileConnection)Connector.open("file:///e:/demo/");
			if (comm==newdir){
				// Per JSR-75, this throws an IOException if the directory already exists, which
				// surfaces as the error alert.
				fc.mkdir();
				form.append("创建e:/demo成功！\n");
			}
			if (comm==deletedir){
				// Per JSR-75, a directory that still has entries cannot be deleted.
				fc.delete();
				form.append("删除e:/demo成功！\n");
			}
			if (comm==listdir){
				Enumeration e=fc.list();
				while(e.hasMoreElements()){
					form.append("e:/demo/"+e.nextElement()+"\n");
				}
			}
			if (comm==attribute){
				// Passing true counts the sizes of subdirectories as well.
				form.append("directorySize:"+fc.directorySize(true)+"\n");
				if(fc.canRead()) form.append("文件夹可读\n");
				if(fc.canWrite()) form.append("文件夹可写\n");
				if(!fc.isHidden()) form.append("文件夹不隐藏\n");
			}
			
		}catch(Exception ex){
			// The alert replaces the form and returns to it once dismissed.
			Display.getDisplay(this).setCurrent(new Alert("错误",ex.toString(),null,AlertType.ERROR));
		}finally{
			try{
				if(fc!=null) fc.close();
			}catch(Exception ex){
			}
		}
		// Checked after the finally block so the connection is closed before the MIDlet ends.
		if (comm==exit){
			this.notifyDestroyed();
		}
	}
}
