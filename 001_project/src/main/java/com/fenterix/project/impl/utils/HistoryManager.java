/*
 * Keeps a per-project record of HistoricalInfo entries keyed by element identity, stored as a
 * .history text file in the project's local data folder. The constructor loads the file once into
 * an insertion-ordered map. addHistoricalInfo and removeDocument change that map and then call
 * save, which rewrites the whole file from toString with one entry per line. Nothing is reread
 * from disk after construction, so the map is the source of truth while the manager lives.
 */
package com.fenterix.project.impl.utils;

import com.fenterix.project.api.HistoricalInfo;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HistoryManager {

	private static Logger LOG = LoggerFactory.getLogger(HistoryManager.class);

	private R2bHelper helper;
	/**
	 * Insertion order is the order lines are written back; putting an existing key replaces its
	 * value but keeps its original position.
	 */
	private LinkedHashMap<Element, HistoricalInfo> map;
	private File historyFile;

	public HistoryManager(File projectDir, R2bHelper helper) {
		this.helper = helper;
		this.historyFile = getHistoryFile(projectDir);
		this.map = getMap(historyFile);
	}


	private LinkedHashMap<Element, HistoricalInfo> getMap(File historyFile) {

		LinkedHashMap<Element, HistoricalInfo> map = new LinkedHashMap<>();
		// With no history file yet the manager starts empty, and the first save creates the file.
		if (!historyFile.exists()) {
			return map;
		}

		try (FileInputStream fis = new FileInputStream(historyFile);
				DataInputStream in = new DataInputStream(fis);
				BufferedReader br = new BufferedReader(new InputStreamReader(in))) {
			String strLine;
			while ((strLine = br.readLine()) != null) {
				if (!strLine.isEmpty()) {
					try {
						// The -1 limit keeps trailing empty fields, so a line ending in "##" still
						// yields seven tokens; a line with fewer than seven throws here, is logged
						// and skipped, and disappears from the file on the next save.
						String tokens[] = strLine.split("##", -1);

						HistoricalInfo di = new HistoricalInfo(tokens[0], tokens[1], tokens[2], tokens[3], tokens[4],
								tokens[5], tokens[6], helper);

						// The key is rebuilt from the first field, so a later line with the same
						// identity overwrites the earlier one.
						map.put(new URIRef(tokens[0]), di);
					} catch (Exception e) {
						LOG.error("Error getting DeleteInfo from " + strLine, e);
					}

				}
			}
			in.close();
		} catch (Exception e) {
			LOG.error("Error getting DeleteInfo list", e);
			// A failure outside a single line throws away everything read so far, and the history
			// starts empty.
			map = new LinkedHashMap<>();
		}

		return map;
	}

	private void writeStringToFile(File f, String s) throws IOException {
		// FileWriter truncates the file, so each save replaces the previous content entirely.
		BufferedWriter out = new BufferedWriter(new FileWriter(f));
		try {
			out.write(s);
		} finally {
			out.close();
		}
	}

	private static File getHistoryFile(File projectDir) {
		if (projectDir == null)
			return null;
		return new File(PMFileUtils.getLocalDataFolder(projectDir), ".history");
	}

	public void save() throws IOException {
		writeStringToFile(historyFile, toString());
	}

	public LinkedHashMap<Element, HistoricalInfo> getHistory() {
		// Returns the live map, so changes made by callers are written out by the next save.
		return this.map;
	}
	
	public void removeDocument(Element docURIRef) throws IOException{
		map.remove(docURIRef);
		save();
	}

	public void addHistoricalInfo(HistoricalInfo di) throws IOException {
		// A DELETE record without a creation date inherits it from the entry it is about to
		// replace, e.g. an element created earlier and now deleted keeps that earlier creation
		// date.
		if (HistoricalInfo.INFOTYPE.DELETE.equals(di.getType()) &&
				di.getCreationDate() == null &&
				map.containsKey(di.getIdentity()))
			di.setCreationDate(map.get(di.getIdentity()).getCreationDate());

		map.put(di.getIdentity(), di);
		save();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		for (HistoricalInfo di : map.values()) {
			try {
				// An entry whose toString throws is logged and left out, so saving drops it from
				// the file.
				sb.append(di.toString());
				sb.append("\n");
			} catch (Exception e) {
				LOG.error("Error getting DeleteInfo", e);
			}
		}

		return sb.toString();
	}

}
