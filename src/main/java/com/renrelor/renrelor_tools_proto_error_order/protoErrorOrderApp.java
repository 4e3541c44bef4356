/*
 * Renumbers the assignment lines of each text file named on the command line and saves the entries
 * to a spreadsheet. order appends rewritten lines to the shared static buffer sb through out and
 * outln, and collects entries into an insertion-ordered map. Only a fully read file is overwritten
 * with the buffer and exported, and the buffer is cleared after each file.
 */
package com.renrelor.renrelor_tools_proto_error_order;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class protoErrorOrderApp {
	private static StringBuilder sb = new StringBuilder();

	public static void main(String[] args) throws IOException {
		for (String file : args) {
			order(file);
		}
	}

	/**
	 * Numbers start at 1 and keep counting across every block in one file, restarting only for the
	 * next file.
	 */
	private static void order(String file) throws IOException {
		Map<Integer, ErrorCode> map = new LinkedHashMap<>();
		FileReader fr = new FileReader(file);
		BufferedReader br = new BufferedReader(fr);

		String context = null;
		int index = 1;
		try {
			while ((context = br.readLine()) != null) {

				// A line with both "=" and ";" counts as an entry: with index 3, "  LOGIN_FAIL =
				// 7; // bad pw" becomes "  LOGIN_FAIL = 3;// bad pw", since the name keeps its
				// spacing and the comment starts at the first "/".
				if (context.contains("=") && context.contains(";")) {
					String[] codeAndComments = context.split("/");
					String comment = "";

					// a line without "/" makes substring throw; the comment then stays empty
					int beginIndex = context.indexOf("/");
					try {
						comment = context.substring(beginIndex, context.length());
					} catch (Exception ex) {
					}

					String code = codeAndComments[0];
					String[] statements = code.split(";");
					String[] nameAndIDs = statements[0].split("=");

					String name = nameAndIDs[0];

					out(name);
					out("= ");

					out(index + ";");

					if (comment != null) {
						out(comment);
					}
					outln("");

					ErrorCode error = new ErrorCode();
					error.id = index;
					error.var = name.trim();
					error.comment = (comment == null ? "" : comment.replaceAll("/", "").replace("*", "").trim());
					map.put(index, error);
					index++;
					continue;
				}

				// Any line holding "}" is replaced whole by a brace tagged with the last number
				// given.
				if (context.contains("}")) {
					outln("} // " + (index - 1));
				} else {
					outln(context);
				}
			}
		} catch (Exception ex) {
			System.out.println("context=" + context + ", index=" + index);
			// the file is left as it was: the partly read buffer is dropped, not written over it
			sb.delete(0, sb.length());
			return;
		} finally {
			br.close();
			fr.close();
		}

		FileWriter fw = new FileWriter(file);
		BufferedWriter bw = new BufferedWriter(fw);
		bw.write(sb.toString());
		bw.close();
		fw.close();
		sb.delete(0, sb.length());

		// The workbook path is fixed, so with several files it holds only the last file's entries.
		exportExcel("错误码.xlsx", map);
	}

	private static void outln(String str) {
		sb.append(str).append("\n");
	}

	private static void out(String str) {
		sb.append(str);
	}

	private static void exportExcel(final String path, Map<Integer, ErrorCode> map) {
		File file = new File(path);
		try {
			if (!file.isFile()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Failures here are only printed, so order still completes.
		try (FileOutputStream fos = new FileOutputStream(file)) {
			XSSFWorkbook excel = new XSSFWorkbook();
			Sheet sheet = excel.createSheet("错误码");

			// Row 0 holds the headers; entries follow from row 1 in file order.
			int rowIndex = 0;
			Row row = sheet.createRow(rowIndex);
			createColumnName(row);

			rowIndex++;
			for (Map.Entry<Integer, ErrorCode> entry : map.entrySet()) {
				row = sheet.createRow(rowIndex);
				row.createCell(0).setCellValue(entry.getKey());

				ErrorCode code = entry.getValue();

				row.createCell(1).setCellValue(code.var);
				row.createCell(2).setCellValue(code.comment);

				rowIndex++;
			}

			excel.write(fos);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static void createColumnName(Row row) {
		Cell cell = row.createCell(0);
		cell.setCellValue("错误码");

		cell = row.createCell(1);
		cell.setCellValue("代号");

		cell = row.createCell(2);
		cell.setCellValue("错误码含义");
	}

}
