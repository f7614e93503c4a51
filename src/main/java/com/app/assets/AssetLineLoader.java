/*
 * Reads a text asset line by line into a shared list, then splits a chosen line on colons so its
 * fields can be read. Callers run loadFromAssets, then selectLine, then read the fields through
 * getCurrentFields or the public field.
 */
package com.app.assets;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import com.app.core.AppManager;

public class AssetLineLoader {
	AppManager manager;
	private BufferedReader reader;
	private InputStreamReader streamReader;
	public Vector<String> lines = new Vector<String>();
	public String currentFields[];
	
	public AssetLineLoader(AppManager inManager){
		manager = inManager;
	}
	
	public void selectLine(int lineToSelect,Activity theActivity){
		// With nothing loaded the activity is closed, and currentFields keeps its earlier value.
		if(lines.size() == 0){
			theActivity.finish();
		}else{
			currentFields = lines.elementAt(lineToSelect).split(":");
		}
	}
	
	public void loadFromAssets(String fileToLoad,Activity theActivity){
		InputStream stream = null;
		
		try{
			stream = theActivity.getAssets().open(fileToLoad);
			
			if (stream != null) {
		          streamReader = new InputStreamReader(stream);
		          reader = new BufferedReader(streamReader);

		          String currentLine;
		          while ( (currentLine = reader.readLine()) != null) {
		            // Each load appends to lines without clearing them, so a second file's lines
		            // follow the first file's.
		            lines.add(currentLine);
		          }

		          reader.close();
		          stream.close();
		       }
		}catch(IOException exception){
			exception.printStackTrace();
		}
	}
	
	public String[] getCurrentFields(){
		return currentFields;
	}

}
