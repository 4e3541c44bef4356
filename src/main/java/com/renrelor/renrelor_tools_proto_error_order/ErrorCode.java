/*
 * Plain record for one renumbered entry, written out as one spreadsheet row.
 */
package com.renrelor.renrelor_tools_proto_error_order;

public class ErrorCode {
	/**错误码*/
	public int id;
	/**代号*/
	public String var;
	/**错误码含义*/
	public String comment;
}
