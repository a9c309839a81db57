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

    /**
     * Returns one transaction row as a TransactionDBItem. If the table is empty or the database is
     * null, the item comes back with default fields.
     */
    public TransactionDBItem getLastTransactionDates() throws ParseException {
        TransactionDBItem dbTransaction = new TransactionDBItem();
        SQLiteDatabase db = this.getWritableDatabase();

        if (db != null) {
            String selectQuery = "SELECT  * FROM transactions ORDER BY datecreated DESC";
            Cursor cursor = db.rawQuery(selectQuery, null);
            // Starting at the last row means moveToNext then fails, so the body runs once. With
            // DESC ordering, that row holds the earliest datecreated.
            if (cursor.moveToLast()) {
                do {
                    // Reads columns by position, so the order must match the transactions table's
                    // column order.
                    dbTransaction.setId(cursor.getInt(0));
                    dbTransaction.setMerchantId(cursor.getInt(1));
                    dbTransaction.setDateCreated(ISO8601.toDateFromDB(cursor.getString(2)));
                    dbTransaction.setDateModified(ISO8601.toDateFromDB(cursor.getString(3)));
                    dbTransaction.setMerchantId(cursor.getInt(4));
                    dbTransaction.setMerchantName(cursor.getString(5));
                    dbTransaction.setMerchantAvatarUrl(cursor.getString(6));

                    dbTransaction.setTrafficType(cursor.getString(7));
                    dbTransaction.setTrafficSource(cursor.getString(8));
                    dbTransaction.setCreativeType(cursor.getString(9));
                    dbTransaction.setCreativeId(cursor.getInt(10));
                    dbTransaction.setCreativeName(cursor.getString(11));
                    dbTransaction.setCustomerIpAddress(cursor.getString(12));
                    dbTransaction.setCustomerCountryCode(cursor.getString(13));
                    dbTransaction.setCustomerCountryName(cursor.getString(14));

                    dbTransaction.setOrderId(cursor.getString(15));
                    dbTransaction.setUniqueId(cursor.getString(16));
                    dbTransaction.setTrackingMethod(cursor.getString(17));

                    dbTransaction.setSaleValue(cursor.getDouble(18));
                    dbTransaction.setCommission(cursor.getDouble(19));
                    dbTransaction.setCustomerIpBlacklisted(cursor.getString(20));
                    dbTransaction.setTrafficSourceApproved(cursor.getString(21));
                    dbTransaction.setStatus(cursor.getString(22));
                    dbTransaction.setVoidReason(cursor.getString(23));
                    dbTransaction.setAffiliateId(cursor.getInt(24));
                    dbTransaction.setAffiliateContactName(cursor.getString(25));
                    dbTransaction.setAffiliateBusinessName(cursor.getString(26));
                    dbTransaction.setOverrideFee(cursor.getDouble(27));

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }

        return dbTransaction;

    }


	// Inbox Tables
	public void addInbox(InboxDBItem inbox) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("inbox_id", inbox.getInboxId()); // Contact Inbox ID
		values.put("datecreated", ISO8601.fromDate(inbox.getDateCreated())); // Contact Inbox DATECREATED
		values.put("datemodified", ISO8601.fromDate(inbox.getDateModified())); // Contact Inbox DATEMODIFIED
		values.put("senderidVal", inbox.getSenderId()); // Contact Inbox senderid
		values.put("sendernameVal", inbox.getSenderName()); // Contact Inbox sendername
		values.put("subjectVal", inbox.getSubject()); // Contact Inbox subject
		values.put("readVal", inbox.getRead()); // Contact Inbox read

		// Inserting Row
		if (db != null) {
			db.insert("inbox", null, values);
			db.close(); // Closing database connection
		}
	}

    public void updateInboxNOBODY(InboxDBItem inbox) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("datecreated", ISO8601.fromDate(inbox.getDateCreated())); // Contact Inbox DATECREATED
        values.put("datemodified", ISO8601.fromDate(inbox.getDateModified())); // Contact Inbox DATEMODIFIED
        values.put("senderidVal", inbox.getSenderId()); // Contact Inbox senderid
        values.put("sendernameVal", inbox.getSenderName()); // Contact Inbox sendername
        values.put("subjectVal", inbox.getSubject()); // Contact Inbox subject
        values.put("readVal", inbox.getRead()); // Contact Inbox read

        // Updating Row
        if (db != null) {
            // The inbox_id value is concatenated into the where clause rather than bound. It is an
            // int here.
            db.update("inbox", values, "inbox_id=" + inbox.getInboxId(), null);
            db.close(); // Closing database connection
        }
    }

    public void updateInbox(InboxDBItem inbox) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("datecreated", ISO8601.fromDate(inbox.getDateCreated())); // Contact Inbox DATECREATED
        values.put("datemodified", ISO8601.fromDate(inbox.getDateModified())); // Contact Inbox DATEMODIFIED
        values.put("senderidVal", inbox.getSenderId()); // Contact Inbox senderid
        values.put("sendernameVal", inbox.getSenderName()); // Contact Inbox sendername
        values.put("subjectVal", inbox.getSubject()); // Contact Inbox subject
        values.put("bodyVal", inbox.getBody()); // Contact Inbox body
        values.put("readVal", inbox.getRead()); // Contact Inbox read

        // Updating Row
        if (db != null) {
            db.update("inbox", values, "inbox_id=" + inbox.getInboxId(), null);
            db.close(); // Closing database connection
        }
    }

	public void markAsReadInbox(InboxDBItem inbox) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// The read flag is stored as the text "true" or "false". getAllInboxs filters against that
		// same value through its read argument.
		values.put("readVal", "true");

		// Updating Row
		if (db != null) {
			// Matches on the local row id, unlike the update methods, which match on inbox_id.
			db.update("inbox", values, "id = " + inbox.getId(), null);
			db.close(); // Closing database connection
		}
	}

	public void markAsUnreadInbox(InboxDBItem inbox) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("readVal", "false");

		// Updating Row
		if (db != null) {
			db.update("inbox", values, "id = " + inbox.getId(), null);
			db.close(); // Closing database connection
		}
	}

	/**
	 * Brings the stored inbox in line with the server list. Both lists are sorted, then walked by
	 * one index as a merge. A stored row whose inbox_id is missing from the new list is queued for
	 * delete. A new item that is missing from the store is queued for insert. Matching ids are
	 * queued for update.
	 */
	public void udInboxMessages(List<InboxDBItem> newInboxContacts) throws Exception {

		List<InboxDBItem> currentContacts = new ArrayList<InboxDBItem>();
		try {
			// If a stored date will not parse, the error is printed and the merge runs against an
			// empty list. Every incoming item is then added as new.
			currentContacts = getAllInboxs(null,null);
		}catch(ParseException e){
			e.printStackTrace();
		}
		List<Integer> removeInboxIds = new ArrayList<Integer>();
		List<InboxDBItem> addInboxItems = new ArrayList<InboxDBItem>();
		List<InboxDBItem> updateInboxIds = new ArrayList<InboxDBItem>();

		// Sorting both lists is what lets a single index compare them. The merge relies on
		// InboxDBItem's natural order following getInboxId ascending.
		Collections.sort(newInboxContacts);
		Collections.sort(currentContacts);
		// iterate over both the new list and the stored items
		// NB: Lists are ordered sequentially
		int i = 0;
		// The loop runs until the index has reached the end of both lists. The add and remove
		// branches grow or shrink currentContacts without moving i, so the two lists end up the
		// same length.
		while (i != currentContacts.size() || i != newInboxContacts.size()) {
			if (i == currentContacts.size() && i < newInboxContacts.size()) {
				// we can reach the end of the list or it has no entries
				addInboxItems.add(newInboxContacts.get(i));
				// Mirrors the insert into currentContacts so the next pass finds equal ids at i
				// and moves on. For example, stored ids [5] against new ids [3,5]: 3 is inserted
				// at 0, then both 3 and 5 match.
				currentContacts.add(i, newInboxContacts.get(i));
				continue;
			}
			if (i < currentContacts.size() && i == newInboxContacts.size()) {
				// Deletes use the local row id, not inbox_id, because this id comes from the
				// stored item.
				removeInboxIds.add(currentContacts.get(i).getId());
				currentContacts.remove(i);
				continue;
			}
			// The stored id is smaller, so the new item at i must be missing from the store. It is
			// added, and at the next pass the ids at i are equal.
			if (currentContacts.get(i).getInboxId() < newInboxContacts.get(i).getInboxId()) {
				// if we get here the new item is not in the current list so...
				addInboxItems.add(newInboxContacts.get(i));
				currentContacts.add(i, newInboxContacts.get(i));
				continue;
			}
			// The stored id is larger, so the stored item has no counterpart in the new list and
			// is dropped. The next stored item is then compared at the same i.
			if (currentContacts.get(i).getInboxId() > newInboxContacts.get(i).getInboxId()) {
				// if we get here we have to remove the current item so...
				removeInboxIds.add(currentContacts.get(i).getId());
				currentContacts.remove(i);
				continue;
			}
			if (currentContacts.get(i).getInboxId() != newInboxContacts.get(i).getInboxId()) {
				throw new Exception("Sanity check - this should never happen");
			}
			// A new item with no body keeps the stored body. The update below never writes bodyVal
			// in any case.
			if (newInboxContacts.get(i).getBody() == null) {
				newInboxContacts.get(i).setBody(currentContacts.get(i).getBody()); // This is NULL we just replace with the older version
			}
			// This compares object references, not field values. Items loaded from the database
			// are separate objects, so every matched pair is queued. Items inserted at 174 or 185
			// are the same object and are skipped.
			if (newInboxContacts.get(i) != currentContacts.get(i)) {
				// schedule the item for update
                updateInboxIds.add(newInboxContacts.get(i));
			}

			i++;

		}

		// Updates run first, then inserts, then deletes. Each call opens and closes its own
		// database, so the sync is not one atomic transaction.
		if (updateInboxIds.size() > 0) {
			for (InboxDBItem itm : updateInboxIds) {
				// The NOBODY variant writes every column except bodyVal, so a stored body is never
				// cleared by a sync.
				updateInboxNOBODY(itm);
			}
		}
		if (addInboxItems.size() > 0) {
            for (InboxDBItem itm : addInboxItems) {
                addInbox(itm);
            }
		}
		if (removeInboxIds.size() > 0) {
			for (int itm : removeInboxIds) {
				try {
					SQLiteDatabase db = this.getWritableDatabase();
					if (db != null) {
						db.delete("inbox", "id = " + itm, null);
						db.close(); // Closing database connection
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Expects a row with this inbox_id. If none exists, moveToFirst leaves the cursor before any
	 * row, and reading columns throws.
	 */
	public InboxDBItem getInboxByMsgId(String inbox_id) throws NumberFormatException, ParseException {

		SQLiteDatabase db = this.getReadableDatabase();
		InboxDBItem inboxx;

		if (db != null) {
			Cursor cursor = db.query("inbox", new String[] { "id", "inbox_id", "datecreated", "datemodified", "senderidVal", "sendernameVal", "subjectVal",
					"bodyVal", "readVal" }, "inbox_id=?", new String[] { String.valueOf(inbox_id) }, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();

			// Columns 0 and 1 are read as text and parsed, so the values must be integer strings.
			inboxx = new InboxDBItem(Integer.parseInt(cursor.getString(0)), Integer.parseInt(cursor.getString(1)),
					ISO8601.toDateFromDB(cursor.getString(2)), ISO8601.toDateFromDB(cursor.getString(3)), cursor.getInt(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
					cursor.getString(8));
			cursor.close();
			db.close();
		} else {
			inboxx = null;
		}
		return inboxx;
	}


    /**
     * Counts by fetching the matching rows and reading the cursor size. The result is 0 when the
     * database is null.
     */
    public int getInboxIdCount(String inboxId){
        String countQuery = "SELECT  * FROM inbox WHERE inbox_id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        int cnt = 0;

        if (db != null) {
            Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(inboxId) });
            cnt = cursor.getCount();
            cursor.close();
            db.close();
        }

        return cnt;

    }

	public InboxDBItem getInbox(int id) throws NumberFormatException, ParseException {

		SQLiteDatabase db = this.getReadableDatabase();

		InboxDBItem inboxx;

		if (db != null) {
			Cursor cursor = db.query("inbox", new String[] { "id", "inbox_id", "datecreated", "datemodified", "senderidVal", "sendernameVal", "subjectVal",
					"bodyVal", "readVal" }, "id=?", new String[] { String.valueOf(id) }, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();

			inboxx = new InboxDBItem(Integer.parseInt(cursor.getString(0)), Integer.parseInt(cursor.getString(1)),
					ISO8601.toDateFromDB(cursor.getString(2)), ISO8601.toDateFromDB(cursor.getString(3)), cursor.getInt(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
					cursor.getString(8));
			cursor.close();
			db.close();
		} else {
			inboxx = null;
		}

		// return InboxDBItem
		return inboxx;

	}

	/**
	 * Getting All InboxDBItems
	 * */
	public List<InboxDBItem> getAllInboxs(String read, String terms) throws ParseException {
		List<InboxDBItem> inboxList = new ArrayList<InboxDBItem>();
		List<String> selectionArgs = new ArrayList<String>();
		// Select All Query
		String selectQuery = "SELECT  * FROM inbox";

		// The first condition added opens the WHERE clause and later ones are joined with AND.
		// This lets either filter be present alone.
		Boolean hasWhereClause = false;
		// Passing null, an empty string or "All" leaves the read state unfiltered.
		if (read != null && read.length() > 0 && !read.equals("All")) {
			if (!hasWhereClause) {
				hasWhereClause = true;
				selectQuery += " Where ";
			} else {
				selectQuery += " AND ";
			}
			selectQuery = selectQuery + "readVal = ? ";
			selectionArgs.add(read);
		}
		if (terms != null && terms.length() > 0) {
			if (!hasWhereClause) {
				hasWhereClause = true;
				selectQuery += " Where ";
			} else {
				selectQuery += " AND ";
			}
			selectQuery = selectQuery + "(subjectVal LIKE ? OR sendernameVal LIKE ? OR bodyVal LIKE ?) ";
			// The search term is wrapped for a substring match and bound three times, once for
			// each LIKE placeholder. For example, "abc" becomes "%abc%".
			String pattern = "%" + terms + "%";
			selectionArgs.add(pattern);
			selectionArgs.add(pattern);
			selectionArgs.add(pattern);
		}

		selectQuery += " ORDER BY datecreated DESC";

		SQLiteDatabase db = this.getWritableDatabase();
		if (db != null) {
			// Positions 0 to 8 assume the inbox table's column order: id, inbox_id, datecreated,
			// datemodified, senderidVal, sendernameVal, subjectVal, bodyVal, readVal.
			Cursor cursor = db.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					InboxDBItem inbox = new InboxDBItem();
					inbox.setId(cursor.getInt(0));
					inbox.setInboxId(cursor.getInt(1));
					inbox.setDateCreated(ISO8601.toDateFromDB(cursor.getString(2)));
					inbox.setDateModified(ISO8601.toDateFromDB(cursor.getString(3)));
					inbox.setSenderId(cursor.getInt(4));
					inbox.setSenderName(cursor.getString(5));
					inbox.setSubject(cursor.getString(6));
					inbox.setBody(cursor.getString(7));
					inbox.setRead(cursor.getString(8));

					// Adding InboxDBItem
					inboxList.add(inbox);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}

		// return InboxDBItem list
		return inboxList;
	}

	/**
	 * Getting InboxDBItem Count
	 * */
	public int getInboxCount() {
		String countQuery = "SELECT  * FROM inbox";
		SQLiteDatabase db = this.getReadableDatabase();
		int cnt = 0;
		if (db != null) {
			Cursor cursor = db.rawQuery(countQuery, null);

			cnt = cursor.getCount();
			cursor.close();
			db.close();
		}

		// return count
		return cnt;
	}

	public int getInboxUnreadCount() {
		String countQuery = "SELECT  * FROM inbox WHERE readVal = 0";
		SQLiteDatabase db = this.getReadableDatabase();
		int cnt = 0;
		if (db != null) {
			Cursor cursor = db.rawQuery(countQuery, null);

			cnt = cursor.getCount();
			cursor.close();
			db.close();
		}

		// return count
		return cnt;
	}

	/**
	 * Delete All Inbox rows from tabale
	 * */
	public void deleteAllInbox() {
		// A NullPointerException while deleting is printed and ignored, so the caller is never
		// told the delete failed.
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			if (db != null) {
				db.delete("inbox", null, null);
				db.close(); // Closing database connection
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}



    /**
     * Delete a inbox item by msg id
     * */
    public void deleteInboxItem(int inboxId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                // Deletes by server inbox_id, not by the local id.
                db.delete("inbox", "inbox_id = " + inboxId, null);
                db.close(); // Closing database connection
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

	public void addSent(SentDBItem sent) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("sent_id", sent.getSentId()); // Contact Sent ID
		values.put("datecreated", ISO8601.fromDate(sent.getDateCreated())); // Contact Sent DATECREATED
		values.put("datemodified", ISO8601.fromDate(sent.getDateModified())); // Contact Sent DATEMODIFIED
		// The recipient from getTo is stored in the fromVal column. getAllSents reads that column
		// back into setTo.
		values.put("fromVal", sent.getTo()); // Contact Sent from
		values.put("subjectVal", sent.getSubject()); // Contact Sent subject
		values.put("bodyVal", sent.getBody()); // Contact Sent body

		// Inserting Row
		if (db != null) {
			db.insert("sent", null, values);
			db.close(); // Closing database connection
		}
	}

    public void updateSentNOBODY(SentDBItem sent) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("datecreated", ISO8601.fromDate(sent.getDateCreated())); // Contact Sent DATECREATED
        values.put("datemodified", ISO8601.fromDate(sent.getDateModified())); // Contact Sent DATEMODIFIED
        values.put("fromVal", sent.getTo()); // Contact Sent from
        values.put("subjectVal", sent.getSubject()); // Contact Sent subject

        // Updating Row
        if (db != null) {
            db.update("sent", values, "sent_id=" + sent.getSentId(), null);
            db.close(); // Closing database connection
        }
    }



    public void updateSent(SentDBItem sent) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("datecreated", ISO8601.fromDate(sent.getDateCreated())); // Contact Sent DATECREATED
        values.put("datemodified", ISO8601.fromDate(sent.getDateModified())); // Contact Sent DATEMODIFIED
        values.put("fromVal", sent.getTo()); // Contact Sent from
        values.put("subjectVal", sent.getSubject()); // Contact Sent subject
        values.put("bodyVal", sent.getBody()); // Contact Sent body

        // Updating Row
        if (db != null) {
            db.update("sent", values, "sent_id=" + sent.getSentId(), null);
            db.close(); // Closing database connection
        }
    }

    /**
     * Inserts when no row has this sent_id and otherwise updates it. The update leaves the stored
     * body untouched.
     */
    public void listInsertSent(SentDBItem sent) {
        if(getSentIdCount(String.valueOf(sent.getSentId())) == 0){
             addSent(sent);
        }else{
             updateSentNOBODY(sent);
        }
    }




	/**
	 * This is the same merge as udInboxMessages, keyed on sent_id. Stored rows missing from the
	 * server list are deleted by local id.
	 */
	public void udSentMessages(List<SentDBItem> newSentContacts) throws Exception {
		List<SentDBItem> currentContacts = new ArrayList<SentDBItem>();
		try {
			// On a date parse error the current list stays empty, so every incoming item is
			// inserted.
			currentContacts = getAllSents(null);
		}catch(ParseException e){
			e.printStackTrace();
		}
		List<Integer> removeInboxIds = new ArrayList<Integer>();
		List<SentDBItem> addSentItems = new ArrayList<SentDBItem>();
		List<SentDBItem> updateSentIds = new ArrayList<SentDBItem>();

		// The merge relies on SentDBItem's natural order following getSentId ascending.
		Collections.sort(newSentContacts);
		Collections.sort(currentContacts);
		// iterate over both the new list and the stored items
		// NB: Lists are ordered sequentially
		int i = 0;
		while (i != currentContacts.size() || i != newSentContacts.size()) {
			if (i == currentContacts.size() && i < newSentContacts.size()) {
				// we can reach the end of the list or it has no entries
				addSentItems.add(newSentContacts.get(i));
				// Mirrors the insert so the next pass sees equal ids at i.
				currentContacts.add(i, newSentContacts.get(i));
				continue;
			}
			if (i < currentContacts.size() && i == newSentContacts.size()) {
				removeInboxIds.add(currentContacts.get(i).getId());
				currentContacts.remove(i);
				continue;
			}
			if (currentContacts.get(i).getSentId() < newSentContacts.get(i).getSentId()) {
				// if we get here the new item is not in the current list so...
				addSentItems.add(newSentContacts.get(i));
				currentContacts.add(i, newSentContacts.get(i));
				continue;
			}
			if (currentContacts.get(i).getSentId() > newSentContacts.get(i).getSentId()) {
				// if we get here we have to remove the current item so...
				removeInboxIds.add(currentContacts.get(i).getId());
				currentContacts.remove(i);
				continue;
			}
			if (currentContacts.get(i).getSentId() != newSentContacts.get(i).getSentId()) {
				throw new Exception("Sanity check - this should never happen");
			}
			if (newSentContacts.get(i).getBody() == null) {
				newSentContacts.get(i).setBody(currentContacts.get(i).getBody()); // This is NULL we just replace with the older version
			}
			// This is a reference comparison, so stored items loaded from the database are always
			// queued for update.
			if (newSentContacts.get(i) != currentContacts.get(i)) {
				// schedule the item for update
				updateSentIds.add(newSentContacts.get(i));
			}

			i++;

		}

		if (updateSentIds.size() > 0) {
			for (SentDBItem itm : updateSentIds) {
				// The body is left as stored, because updateSentNOBODY omits bodyVal.
				updateSentNOBODY(itm);
			}
		}
		if (addSentItems.size() > 0) {
            for (SentDBItem itm : addSentItems) {
                addSent(itm);
            }
		}
		if (removeInboxIds.size() > 0) {
			for (int itm : removeInboxIds) {
				try {
					SQLiteDatabase db = this.getWritableDatabase();
					if (db != null) {
						db.delete("sent", "id = " + itm, null);
						db.close(); // Closing database connection
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}

	}
	public SentDBItem getSentByMsgId(String sent_id) throws NumberFormatException, ParseException {

		SQLiteDatabase db = this.getReadableDatabase();
		SentDBItem sentt;

		if (db != null) {
			Cursor cursor = db.query("sent", new String[] { "id", "sent_id", "datecreated", "datemodified", "fromVal", "subjectVal", "bodyVal" },
					"sent_id=?", new String[] { String.valueOf(sent_id) }, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();

			// Assumes a row exists. If there is none, the column reads after moveToFirst throw.
			sentt = new SentDBItem(Integer.parseInt(cursor.getString(0)), Integer.parseInt(cursor.getString(1)), ISO8601.toDateFromDB(cursor.getString(2)),
					ISO8601.toDateFromDB(cursor.getString(3)), cursor.getString(4), cursor.getString(5), cursor.getString(6));
			cursor.close();
			db.close();
		} else {
			sentt = null;
		}
		return sentt;
	}

	public SentDBItem getSent(int id) throws NumberFormatException, ParseException {

		SQLiteDatabase db = this.getReadableDatabase();

		SentDBItem sent;

		if (db != null) {
			Cursor cursor = db.query("sent", new String[] { "id", "sent_id", "datecreated", "datemodified", "fromVal", "subjectVal", "bodyVal" }, "id=?",
					new String[] { String.valueOf(id) }, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();

			sent = new SentDBItem(Integer.parseInt(cursor.getString(0)), Integer.parseInt(cursor.getString(1)), ISO8601.toDateFromDB(cursor.getString(2)),
					ISO8601.toDateFromDB(cursor.getString(3)), cursor.getString(4), cursor.getString(5), cursor.getString(6));
			cursor.close();
			db.close();
		} else {
			sent = null;
		}

		// return SentDBItem
		return sent;

	}

    public int getSentIdCount(String sentId){
        String countQuery = "SELECT  * FROM sent WHERE sent_id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        int cnt = 0;

        if (db != null) {
            Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(sentId) });
            cnt = cursor.getCount();
            cursor.close();
            db.close();
        }

        return cnt;

    }

	/**
	 * Getting All SentDBItems
	 * */
	public List<SentDBItem> getAllSents(String terms) throws ParseException {
		List<SentDBItem> sentList = new ArrayList<SentDBItem>();
		List<String> selectionArgs = new ArrayList<String>();
		// Select All Query
		String selectQuery = "SELECT  * FROM sent";

		Boolean hasWhereClause = false;
		// Only the search term filters sent rows. A null or empty term returns every row, newest
		// datecreated first.
		if (terms != null && terms.length() > 0) {
			if (!hasWhereClause) {
				hasWhereClause = true;
				selectQuery += " Where ";
			} else {
				selectQuery += " AND ";
			}
			selectQuery = selectQuery + "(subjectVal LIKE ? OR fromVal LIKE ? OR bodyVal LIKE ?) ";
			String pattern = "%" + terms + "%";
			selectionArgs.add(pattern);
			selectionArgs.add(pattern);
			selectionArgs.add(pattern);
		}

		selectQuery += " ORDER BY datecreated DESC";

		SQLiteDatabase db = this.getWritableDatabase();
		if (db != null) {
			// Positions 0 to 6 assume the sent table's column order: id, sent_id, datecreated,
			// datemodified, fromVal, subjectVal, bodyVal.
			Cursor cursor = db.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					SentDBItem sent = new SentDBItem();
					sent.setId(cursor.getInt(0));
					sent.setSentId(cursor.getInt(1));
					sent.setDateCreated(ISO8601.toDateFromDB(cursor.getString(2)));
					sent.setDateModified(ISO8601.toDateFromDB(cursor.getString(3)));
					sent.setTo(cursor.getString(4));
					sent.setSubject(cursor.getString(5));
					sent.setBody(cursor.getString(6));

					// Adding SentDBItem to list
					sentList.add(sent);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}

		// return SentDBItem list
		return sentList;
	}

	/**
	 * Getting Sent Count
	 * */
	public int getSentCount() {
		String countQuery = "SELECT  * FROM sent";
		SQLiteDatabase db = this.getReadableDatabase();
		int cnt = 0;
		if (db != null) {
			Cursor cursor = db.rawQuery(countQuery, null);

			cnt = cursor.getCount();
			cursor.close();
			db.close();
		}

		// return count
		return cnt;
	}

	/**
	 * Delete All Sent rows from tabale
	 * */
	public void deleteAllSent() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			if (db != null) {
				db.delete("sent", null, null);
				db.close(); // Closing database connection
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

}
