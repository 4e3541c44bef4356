/*
 * Runs the app's main on proto enum files in a temporary folder, then checks the rewritten files
 * and the workbook it leaves in the working directory. Values are renumbered from 1 in file order,
 * the space before a trailing comment is dropped, and the closing brace gets the value count. The
 * sheet holds the codes of the last file given.
 */
package com.renrelor.renrelor_tools_proto_error_order;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class protoErrorOrderAppTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** the workbook is written into the current directory */
	private final File excel = new File("错误码.xlsx");

	@After
	public void removeExcel() {
		// Deleting the workbook after each test keeps a later test from reading rows a previous
		// run wrote.
		excel.delete();
	}

	/**
	 * Writes the text as UTF-8 so the Chinese comments reach the app intact, and returns the path
	 * main expects.
	 */
	private String proto(String name, String text) throws Exception {
		File file = tmp.newFile(name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	/** each row of the sheet as "错误码|代号|错误码含义" */
	private String sheet() throws Exception {
		StringBuilder rows = new StringBuilder();
		try (XSSFWorkbook book = new XSSFWorkbook(excel)) {
			Sheet sheet = book.getSheetAt(0);
			assertEquals("错误码", sheet.getSheetName());
			for (Row row : sheet) {
				for (int i = 0; i < 3; i++) {
					// Numeric cells print with a decimal part, so code 1 reads "1.0". A value with
					// no comment yields an empty third column.
					rows.append(i == 0 ? "" : "|").append(row.getCell(i).toString());
				}
				rows.append("\n");
			}
		}
		return rows.toString();
	}

	@Test
	public void renumbersFileAndExportsCodes() throws Exception {
		String path = proto("ErrorCode.proto", "// 错误码\nenum ErrorCode {\n\tOK = 10; // 成功\n"
				+ "\tNOT_FOUND = 404; /** 未找到 */\n\tBAD = 7;\n}\n");

		protoErrorOrderApp.main(new String[] { path });

		// The values 10, 404 and 7 become 1, 2 and 3 by position, and "} // 3" records that three
		// values were numbered.
		assertEquals("// 错误码\nenum ErrorCode {\n\tOK = 1;// 成功\n"
				+ "\tNOT_FOUND = 2;/** 未找到 */\n\tBAD = 3;\n} // 3\n", read(path));
		assertEquals("错误码|代号|错误码含义\n1.0|OK|成功\n2.0|NOT_FOUND|未找到\n3.0|BAD|\n", sheet());
	}

	@Test
	public void renumbersEachFileOnItsOwnAndExportsTheLast() throws Exception {
		String first = proto("a.proto", "enum A {\n\tA1 = 5; // 一\n\tA2 = 9;\n}\n");
		String second = proto("b.proto", "enum B {\n\tB1 = 3; // 二\n}\n");

		protoErrorOrderApp.main(new String[] { first, second });

		assertEquals("enum A {\n\tA1 = 1;// 一\n\tA2 = 2;\n} // 2\n", read(first));
		assertEquals("enum B {\n\tB1 = 1;// 二\n} // 1\n", read(second));
		// Each file is numbered from 1 separately, but only the second file's B1 row appears in
		// the sheet.
		assertEquals("错误码|代号|错误码含义\n1.0|B1|二\n", sheet());
	}

	@Test
	public void leavesFileAsItWasWhenALineCannotBeParsed() throws Exception {
		String text = "enum E {\n\tOK = 5; // 成功\n=;\n\tBAD = 7;\n}\n";
		String bad = proto("bad.proto", text);
		String good = proto("good.proto", "enum G {\n\tG1 = 3;\n}\n");

		protoErrorOrderApp.main(new String[] { bad, good });

		// The "=;" line fails to parse, so this file stays byte-for-byte the same while the next
		// file is still renumbered.
		assertEquals(text, read(bad));
		assertEquals("enum G {\n\tG1 = 1;\n} // 1\n", read(good));
	}
}
