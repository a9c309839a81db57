package au.com.belderen.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import au.com.belderen.util.ISO8601;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

	public void deleteSentItem(int sentId) {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
			if (db != null) {
				// The id is concatenated into the where clause rather than bound, which works here
				// because it is an int.
				db.delete("sent", "sent_id = " + sentId, null);
				db.close();
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}

	// ****************Alerts****************
	public void addAlert(AlertDBItem one) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("alert_id", one.getAlertId());
		values.put("datecreated", ISO8601.fromDate(one.getDateCreated()));
		values.put("datemodified", ISO8601.fromDate(one.getDateModified()));
		values.put("subjectVal", one.getSubject());
		values.put("bodyVal", one.getBody());
		values.put("readVal", one.getRead());
		values.put("updatedVal", "0");
		if (db != null) {
			db.insert("alert", null, values);
			db.close(); // Closing database connection
		}
	}

	/**
	 * Same as updateAlert except that bodyVal is left untouched, so the stored body survives when
	 * the incoming alert has none.
	 */
	public void updateAlertNOBODY(AlertDBItem obj) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("datecreated", ISO8601.fromDate(obj.getDateCreated()));
		values.put("datemodified", ISO8601.fromDate(obj.getDateModified()));
		values.put("subjectVal", obj.getSubject());
		values.put("readVal", obj.getRead());
		// updatedVal is 2 after any update, while addAlert writes 0 for a fresh insert.
		values.put("updatedVal", "2");

		if (db != null) {
			// The row is matched on alert_id, not on the local id column.
			db.update("alert", values, "alert_id" + "="
					+ obj.getAlertId(), null);
			db.close(); // Closing database connection
		}
	}

	public void updateAlert(AlertDBItem obj) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("datecreated", ISO8601.fromDate(obj.getDateCreated()));
		values.put("datemodified", ISO8601.fromDate(obj.getDateModified()));
		values.put("subjectVal", obj.getSubject());
		values.put("bodyVal", obj.getBody());
		values.put("readVal", obj.getRead());
		values.put("updatedVal", "2");

		if (db != null) {
			db.update("alert", values, "alert_id" + "="
					+ obj.getAlertId(), null);
			db.close(); // Closing database connection
		}
	}

	/*
	 * Merges the given alerts into the stored ones: both lists are sorted and
	 * walked side by side; new alerts are added, missing ones deleted and the
	 * rest updated without their body.
	 */
	public void udAlertMessages(List<AlertDBItem> list) throws Exception {
		List<AlertDBItem> dbList = new ArrayList<AlertDBItem>();

		List<Integer> toRemove = new ArrayList<Integer>();
		List<AlertDBItem> addedNoBody = new ArrayList<AlertDBItem>();
		List<AlertDBItem> toDownload = new ArrayList<AlertDBItem>();

		// If the stored alerts fail to parse, dbList stays empty and every incoming alert is
		// treated as new. The existing rows are neither removed nor matched, so those alerts can
		// end up stored twice.
		try {
			dbList = getAllAlerts(null, null);
		} catch (ParseException ex) {
			ex.printStackTrace();
		}

		Collections.sort(list);
		Collections.sort(dbList);

		// Merge walk: both lists are sorted, so at each index the smaller alert_id is the side
		// with no match. Inserting into or removing from dbList brings the two lists back into
		// line at i, and only a matched pair moves i on. Example: stored ids [3,5] and incoming
		// [3,4] give 3 matched, then 5 > 4 so 4 is queued to add, then 5 is unmatched at the end
		// and queued for removal.
		int i = 0;
		// The loop runs until i has reached both sizes, so an empty incoming list queues every
		// stored alert for removal, and an empty store queues every incoming alert for adding.
		while ((i != dbList.size()) || (i != list.size())) {
			if (i == dbList.size() && i < list.size()) {
				addedNoBody.add(list.get(i));
				dbList.add(i, list.get(i));

			} else {
				if (i < dbList.size() && i == list.size()) {
					toRemove.add(dbList.get(i).getId());
					dbList.remove(i);

				} else {
					// The alert_id comparisons assume the sort orders AlertDBItem by alert_id.
					// With any other ordering a matching pair could sit at different indices, and
					// it would be counted as one add and one remove.
					if (dbList.get(i).getAlertId() < list.get(i).getAlertId()) {
						addedNoBody.add(list.get(i));
						dbList.add(i, list.get(i));

					} else {
						if (dbList.get(i).getAlertId() > list.get(i)
								.getAlertId()) {
							toRemove.add(dbList.get(i).getId());
							dbList.remove(i);

						} else {
							if (dbList.get(i).getAlertId() == list.get(i)
									.getAlertId()) {

								// An incoming alert without a body keeps the stored body, so the
								// later update never clears a body that is already saved.
								if (list.get(i).getBody() == null) {
									list.get(i).setBody(
											dbList.get(i).getBody());
								}

								// This compares references, not field values. A list item is only
								// the same object as dbList's entry when it was inserted into
								// dbList during this walk, so in practice every matched pair is
								// queued for update.
								if (list.get(i) != dbList.get(i)) {
									toDownload.add(list.get(i));
								}

								// Only a matched pair moves both lists on
								i++;

							} else {
								// Reaching this branch means the alert_id comparisons gave no
								// consistent ordering. The whole merge is abandoned before any
								// write happens.
								throw new Exception(
										"Sanity check - this should never happen");
							}
						}
					}
				}
			}
		}

		// Writes happen only after the walk ends, so a failed walk leaves the table unchanged.
		// Updates run first, then inserts, then deletes, and each call opens and closes its own
		// connection.
		if (toDownload.size() > 0) {
			for (AlertDBItem item : toDownload) {
				updateAlertNOBODY(item);
			}
		}

		if (addedNoBody.size() > 0) {
			for (AlertDBItem item : addedNoBody) {
				addAlert(item);
			}
		}

		if (toRemove.size() > 0) {
			for (Integer id : toRemove) {
				SQLiteDatabase db;
				try {
					db = this.getWritableDatabase();
					if (db != null) {
						// Removal keys on the local row id collected during the walk, not on
						// alert_id.
						db.delete("alert", "id" + " = " + id, null);
						db.close();
					}
				} catch (NullPointerException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public void markAsReadAlert(AlertDBItem alert) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("readVal", "true");

		if (db != null) {
			// Read state is written as the text "true" or "false". Unlike the update methods, this
			// one matches on the local id.
			db.update("alert", values, "id" + "=" + alert.getId(),
					null);
			db.close(); // Closing database connection
		}
	}

	public void markAsUnreadAlert(AlertDBItem alert) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("readVal", "false");

		if (db != null) {
			db.update("alert", values, "id" + "=" + alert.getId(),
					null);
			db.close(); // Closing database connection
		}
	}

	public AlertDBItem getAlertByMsgId(String msgId)
			throws NumberFormatException, ParseException {
		SQLiteDatabase db = this.getReadableDatabase();
		if (db != null) {
			Cursor cursor = db.query("alert", new String[] { "id",
					"alert_id", "datecreated", "datemodified",
					"subjectVal", "bodyVal", "readVal" }, "alert_id"
					+ "=?", new String[] { String.valueOf(msgId) }, null, null,
					null, null);
			// moveToFirst is not checked. When no row matches, reading column 0 throws instead of
			// returning null.
			if (cursor != null)
				cursor.moveToFirst();

			// Column order follows the projection above: id, alert_id, the two dates, subject,
			// body, read.
			AlertDBItem dItem = new AlertDBItem(Integer.parseInt(cursor
					.getString(0)), Integer.parseInt(cursor.getString(1)),
					ISO8601.toDateFromDB(cursor.getString(2)),
					ISO8601.toDateFromDB(cursor.getString(3)),
					cursor.getString(4), cursor.getString(5),
					cursor.getString(6));

			cursor.close();
			db.close();

			return dItem;
		}
		return null;
	}

	public AlertDBItem getAlert(int outgoId) throws NumberFormatException,
			ParseException {
		SQLiteDatabase db = this.getReadableDatabase();

		if (db != null) {
			Cursor cursor = db.query("alert", new String[] { "id",
					"alert_id", "datecreated", "datemodified",
					"subjectVal", "bodyVal", "readVal" }, "id" + "=?",
					new String[] { String.valueOf(outgoId) }, null, null, null,
					null);
			if (cursor != null)
				cursor.moveToFirst();

			AlertDBItem dItem = new AlertDBItem(Integer.parseInt(cursor
					.getString(0)), Integer.parseInt(cursor.getString(1)),
					ISO8601.toDateFromDB(cursor.getString(2)),
					ISO8601.toDateFromDB(cursor.getString(3)),
					cursor.getString(4), cursor.getString(5),
					cursor.getString(6));

			cursor.close();
			db.close();

			return dItem;
		}
		return null;
	}

	public List<AlertDBItem> getAllAlerts(String read, String parts)
			throws ParseException {
		List<AlertDBItem> retList = new ArrayList<AlertDBItem>();
		String selectQuery;
		List<String> args = new ArrayList<String>();

		// hasWhere is only ever set in the read branch, so the else branch that appends AND there
		// cannot run. The parts filter uses it to choose between WHERE and AND.
		Boolean hasWhere = false;

		// A read value of null, empty or "All" turns off the read filter.
		if (read != null && read.length() > 0 && !read.equals("All")) {
			if (!hasWhere) {
				hasWhere = true;
				selectQuery = "SELECT  * FROM " + "alert" + " Where ";
			} else {
				selectQuery = "SELECT  * FROM " + "alert" + " AND ";
			}
			// Values are bound as ? arguments, and args must be filled in the same order as the
			// placeholders appear.
			selectQuery += "readVal" + " = ? ";
			args.add(read);
		} else {
			selectQuery = "SELECT  * FROM " + "alert";
		}

		if (parts != null && parts.length() > 0) {
			if (!hasWhere.booleanValue()) {
				selectQuery += " Where ";
			} else {
				selectQuery += " AND ";
			}
			selectQuery += "(" + "subjectVal" + " LIKE ? OR "
					+ "bodyVal" + " LIKE ?) ";
			// The same pattern is bound twice, once for the subject placeholder and once for the
			// body placeholder. Any % or _ inside parts still works as a LIKE wildcard.
			args.add("%" + parts + "%");
			args.add("%" + parts + "%");
		}

		// Sort order
		selectQuery += " ORDER BY " + "datecreated" + " DESC";

		SQLiteDatabase db = this.getWritableDatabase();
		if (db != null) {
			Cursor cursor = db.rawQuery(selectQuery,
					args.toArray(new String[args.size()]));

			if (cursor.moveToFirst()) {
				do {
					AlertDBItem item = new AlertDBItem();
					// Columns are read by position from SELECT *, so this depends on the table's
					// column order: id, alert_id, datecreated, datemodified, subjectVal, bodyVal,
					// readVal.
					item.setId(cursor.getInt(0));
					item.setAlertId(cursor.getInt(1));
					item.setDateCreated(ISO8601.toDateFromDB(cursor.getString(2)));
					item.setDateModified(ISO8601.toDateFromDB(cursor.getString(3)));
					item.setSubject(cursor.getString(4));
					item.setBody(cursor.getString(5));
					item.setRead(cursor.getString(6));

					retList.add(item);
				} while (cursor.moveToNext());
			}

			cursor.close();
			db.close();
		}
		return retList;
	}

	public int getAlertCount() {
		// The count comes from walking the cursor over every row rather than from COUNT(*).
		String countQuery = "SELECT  * FROM alert";
		SQLiteDatabase db = this.getReadableDatabase();
		if (db != null) {
			Cursor cursor = db.rawQuery(countQuery, null);
			int count = cursor.getCount();
			cursor.close();
			db.close();

			// return count
			return count;
		}
		// Returns 0 both when the table is empty and when no database could be opened.
		return 0;
	}

	public int getAlertUnreadCount() {
		// The count matches readVal against the number 0. Rows written by markAsReadAlert or
		// markAsUnreadAlert hold "true" or "false", so they compare against that literal as the
		// column's affinity dictates.
		String countQuery = "SELECT  * FROM " + "alert" + " WHERE "
				+ "readVal" + " = 0";

		SQLiteDatabase db = this.getReadableDatabase();
		if (db != null) {
			Cursor cursor = db.rawQuery(countQuery, null);
			int count = cursor.getCount();
			cursor.close();
			db.close();
			return count;
		}
		return 0;
	}

	public void deleteAllAlert() {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
			if (db != null) {
				db.delete("alert", null, null);
				db.close();
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}

	public void deleteAlertItem(int alertId) {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
			if (db != null) {
				db.delete("alert", "alert_id" + " = " + alertId,
						null);
				db.close();
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}

	// ********Payment********
	public void addPayment(PaymentDBItem one) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("payment_id", one.getPaymemtId());
		values.put("datecreated", ISO8601.fromDate(one.getDateCreated()));
		values.put("description", one.getDescription());
		values.put("amount", one.getAmount());
		values.put("balance", one.getBalance());

		if (db != null) {
			db.insert("payments", null, values);
			db.close(); // Closing database connection
		}
	}

	public List<PaymentDBItem> getAllPayments() throws ParseException {
		List<PaymentDBItem> list = new ArrayList<PaymentDBItem>();
		// Payments come out newest first by payment_id, while invoices and alerts are ordered by
		// datecreated.
		String selectQuery = "SELECT  * FROM " + "payments" + " ORDER BY "
				+ "payment_id" + " DESC";

		SQLiteDatabase db = this.getWritableDatabase();
		if (db != null) {
			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					PaymentDBItem item = new PaymentDBItem();
					// Positional reads assume the column order id, payment_id, datecreated,
					// description, amount, balance.
					item.setId(Integer.parseInt(cursor.getString(0)));
					item.setPaymentId(Integer.parseInt(cursor.getString(1)));
					item.setDateCreated(ISO8601.toDateFromDB(cursor.getString(2)));
					item.setDescription(cursor.getString(3));
					item.setAmount(cursor.getDouble(4));
					item.setBalance(cursor.getDouble(5));

					list.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return list;
	}

	public void deleteAllPayements() {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
			if (db != null) {
				db.delete("payments", null, null);
				db.close();
			}
		} catch (NullPointerException ignored) {
		}
	}

	// ********INVOICES********
	public void addInvoice(InvoiceDBItem item) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("invoice_id", item.getInvoiceId());
		values.put("datecreated", ISO8601.fromDate(item.getDateCreated()));
		values.put("datepaid", ISO8601.fromDate(item.getDatePaid()));
		values.put("number", item.getNumber());
		values.put("description", item.getDescription());
		values.put("subtotal", item.getSubtotal());
		values.put("gst", item.getGst());
		values.put("total", item.getTotal());
		// SQLite has no boolean type, so the flag is stored as 1 or 0 and read back as != 0 in
		// getAllInvoices.
		values.put("has_transactions", item.getHasTransactions() ? 1
				: 0);

		if (db != null) {
			db.insert("invoices", null, values);
			db.close(); // Closing database connection
		}
	}

	public List<InvoiceDBItem> getAllInvoices() throws ParseException {
		List<InvoiceDBItem> list = new ArrayList<InvoiceDBItem>();
		String selectQuery = "SELECT  * FROM " + "invoices" + " ORDER BY "
				+ "datecreated" + " DESC";

		SQLiteDatabase db = this.getWritableDatabase();
		if (db != null) {
			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					InvoiceDBItem item = new InvoiceDBItem();
					item.setId(Integer.parseInt(cursor.getString(0)));
					item.setInvoiceId(Integer.parseInt(cursor.getString(1)));
					item.setDateCreated(ISO8601.toDateFromDB(cursor.getString(2)));
					item.setDatePaid(ISO8601.toDateFromDB(cursor.getString(3)));
					item.setNumber(cursor.getString(4));
					item.setDescription(cursor.getString(5));
					item.setSubtotal(cursor.getDouble(6));
					item.setGst(cursor.getDouble(7));
					item.setTotal(cursor.getDouble(8));
					// The flag column is parsed from text, so a NULL value here throws
					// NumberFormatException.
					item.setHasTransactions(Integer.parseInt(cursor
							.getString(9)) != 0);
					list.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return list;
	}

	public void deleteAllInvoices() {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
			if (db != null) {
				db.delete("invoices", null, null);
				db.close();
			}
		} catch (NullPointerException ex) {
		}
	}

	// ****************REPORTS****************
	// *****R***Creative***Name******
	public void addRCreativeName(ReportCreativeNameDBItem item) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("creativetype", item.getCreativeType());
		values.put("creativename", item.getCreativeName());
		values.put("clickstotal", item.getClicksTotal());
		values.put("clicksunique", item.getClicksUnique());
		values.put("clicksbot", item.getClicksBot());
		values.put("transactionspending", item.getTransactionsPending());
		values.put("transactionsapproved", item.getTransactionsApproved());
		values.put("transactionsvoid", item.getTransactionsVoid());
		values.put("salevaluepending", item.getSaleValuePending());
		values.put("salevalueapproved", item.getSaleValueApproved());
		values.put("salevaluevoid", item.getSaleValueVoid());
		values.put("commissionpending", item.getCommissionPending());
		values.put("commissionapproved", item.getCommissionApproved());
		values.put("commissionvoid", item.getCommissionVoid());
		values.put("overridepending", item.getOverridePending());
		values.put("overrideapproved", item.getOverrideApproved());
		values.put("overridevoid", item.getOverrideVoid());

		if (db != null) {
			db.insert("report_creative_name", null, values);
			db.close(); // Closing database connection
		}
	}

	public List<ReportCreativeNameDBItem> getAllRCreativeNames(String filter)
			throws ParseException {
		List<ReportCreativeNameDBItem> list = new ArrayList<ReportCreativeNameDBItem>();
		String selectQuery;
		String[] args = null;
		// A null filter lists every row, while an empty filter gives the pattern "%%", which
		// matches every non-null name. Ordering ignores case.
		if (filter != null) {
			selectQuery = "SELECT  * FROM " + "report_creative_name" + " WHERE "
					+ "creativename" + " LIKE ?"
					+ " ORDER BY " + "creativename" + " COLLATE NOCASE";
			args = new String[] { "%" + filter + "%" };
		} else {
			selectQuery = "SELECT  * FROM " + "report_creative_name"
					+ " ORDER BY " + "creativename" + " COLLATE NOCASE";
		}

		SQLiteDatabase db = this.getWritableDatabase();
		if (db != null) {
			Cursor cursor = db.rawQuery(selectQuery, args);

			if (cursor.moveToFirst()) {
				do {
					ReportCreativeNameDBItem item = new ReportCreativeNameDBItem();
					// Index 1 is creativetype and index 2 is creativename, so the numeric columns
					// start at 3. The type table has no name column, so its numeric columns start
					// at 2.
					item.setId(Integer.parseInt(cursor.getString(0)));
					item.setCreativeType(cursor.getString(1));
					item.setCreativeName(cursor.getString(2));
					item.setClicksTotal(cursor.getDouble(3));
					item.setClicksUnique(cursor.getDouble(4));
					item.setClicksBot(cursor.getDouble(5));
					item.setTransactionsPending(cursor.getDouble(6));
					item.setTransactionsApproved(cursor.getDouble(7));
					item.setTransactionsVoid(cursor.getDouble(8));
					item.setSaleValuePending(cursor.getDouble(9));
					item.setSaleValueApproved(cursor.getDouble(10));
					item.setSaleValuevoid(cursor.getDouble(11));
					item.setCommissionPending(cursor.getDouble(12));
					item.setCommissionApproved(cursor.getDouble(13));
					item.setCommissionVoid(cursor.getDouble(14));
					item.setOverridePending(cursor.getDouble(15));
					item.setOverrideApproved(cursor.getDouble(16));
					item.setOverrideVoid(cursor.getDouble(17));

					list.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return list;
	}

	public void deleteAllRCreativeName() {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
			if (db != null) {
				db.delete("report_creative_name", null, null);
				db.close();
			}
		} catch (NullPointerException ex) {
		}
	}

	// *****R***Creative***Type******
	public void addRCreativeType(ReportCreativeTypeDBItem item) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("creativetype", item.getCreativeType());
		values.put("clickstotal", item.getClicksTotal());
		values.put("clicksunique", item.getClicksUnique());
		values.put("clicksbot", item.getClicksBot());
		values.put("transactionspending", item.getTransactionsPending());
		values.put("transactionsapproved", item.getTransactionsApproved());
		values.put("transactionsvoid", item.getTransactionsVoid());
		values.put("salevaluepending", item.getSaleValuePending());
		values.put("salevalueapproved", item.getSaleValueApproved());
		values.put("salevaluevoid", item.getSaleValueVoid());
		values.put("commissionpending", item.getCommissionPending());
		values.put("commissionapproved", item.getCommissionApproved());
		values.put("commissionvoid", item.getCommissionVoid());
		values.put("overridepending", item.getOverridePending());
		values.put("overrideapproved", item.getOverrideApproved());
		values.put("overridevoid", item.getOverrideVoid());

		if (db != null) {
			db.insert("report_creative_type", null, values);
			db.close(); // Closing database connection
		}
	}

	public List<ReportCreativeTypeDBItem> getAllRCreativeTypes(String filter)
			throws ParseException {
		List<ReportCreativeTypeDBItem> list = new ArrayList<ReportCreativeTypeDBItem>();
		String selectQuery;
		String[] args = null;
		// Same filter rules as getAllRCreativeNames, applied to creativetype instead.
		if (filter != null) {
			selectQuery = "SELECT  * FROM " + "report_creative_type"
					+ " WHERE " + "creativetype" + " LIKE ?"
					+ " ORDER BY " + "creativetype" + " COLLATE NOCASE";
			args = new String[] { "%" + filter + "%" };
		} else {
			selectQuery = "SELECT  * FROM " + "report_creative_type"
					+ " ORDER BY " + "creativetype" + " COLLATE NOCASE";
		}

		SQLiteDatabase db = this.getWritableDatabase();
		if (db != null) {
			Cursor cursor = db.rawQuery(selectQuery, args);

			if (cursor.moveToFirst()) {
				do {
					ReportCreativeTypeDBItem item = new ReportCreativeTypeDBItem();
					item.setId(Integer.parseInt(cursor.getString(0)));
					item.setCreativeType(cursor.getString(1));
					item.setClicksTotal(cursor.getDouble(2));
					item.setClicksUnique(cursor.getDouble(3));
					item.setClicksBot(cursor.getDouble(4));
					item.setTransactionsPending(cursor.getDouble(5));
					item.setTransactionsApproved(cursor.getDouble(6));
					item.setTransactionsVoid(cursor.getDouble(7));
					item.setSaleValuePending(cursor.getDouble(8));
					item.setSaleValueApproved(cursor.getDouble(9));
					item.setSaleValuevoid(cursor.getDouble(10));
					item.setCommissionPending(cursor.getDouble(11));
					item.setCommissionApproved(cursor.getDouble(12));
					item.setCommissionVoid(cursor.getDouble(13));
					item.setOverridePending(cursor.getDouble(14));
					item.setOverrideApproved(cursor.getDouble(15));
					item.setOverrideVoid(cursor.getDouble(16));
					list.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return list;
	}

	public void deleteAllRCreativeType() {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
			if (db != null) {
				db.delete("report_creative_type", null, null);
				db.close();
			}
		} catch (NullPointerException ignored) {
		}
	}

}
