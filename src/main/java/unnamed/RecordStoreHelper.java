/*
 * Static helpers that read and write single records of a MIDP record store, as raw bytes or as
 * big-endian ints. Each method opens the store with create enabled and closes it in finally, so
 * callers never hold a store open. The load methods add an empty record to a store that has none.
 * The save methods append empty records until the requested id exists, then overwrite it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class RecordStoreHelper {
	public static byte[] loadBytes(String storeName, int recordId) {		
		RecordStore recordstore = null;
		try {
			recordstore = RecordStore.openRecordStore(storeName, true);
			// A store that was just created has no records; one empty record is added and null is
			// returned.
			if (recordstore.getNumRecords() == 0) {
				recordstore.addRecord(null, 0, 0);
			} else {
				// getRecord returns null for a record with no data, so an empty record also makes
				// this method return null.
				byte[] data = recordstore.getRecord(recordId);
				if (data != null && data.length > 0) {
					System.out.println("data = " + data[0]);
				}
				recordstore.closeRecordStore();
				if (data != null) {
					return data;
				}
			}
		} catch (RecordStoreException e) {
		} finally {
			if (recordstore != null) {
				try {
					recordstore.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}
		return null;
	}

	public static int[] loadInts(String storeName, int size, int recordId) {
		RecordStore recordstore = null;
		byte[] data = null;
		DataInputStream dis = null;
		// Starts zero-filled; it is returned unchanged when the store was empty or the record has
		// no data.
		int[] values = new int[size];
		try {
			recordstore = RecordStore.openRecordStore(storeName, true);
			if (recordstore.getNumRecords() == 0) {
				recordstore.addRecord(null, 0, 0);
			} else {
				data = recordstore.getRecord(recordId);
				if (data == null) {
					return values;
				}
				try {
					ByteArrayInputStream bis = new ByteArrayInputStream(data);
					dis = new DataInputStream(bis);
					// If the record holds fewer than size*4 bytes, readInt throws EOFException,
					// which is caught. For example, size 3 with an 8-byte record fills values[0]
					// and values[1] and leaves values[2] at 0.
					for (int i = 0; i < size; i++) {
						values[i] = dis.readInt();						
						System.out.println("data " + i + " = " + values[i]);
					}
					dis.close();
				} catch (IOException e) {
					System.out.println("loadInt error:" + e.toString());
				}
			}
		} catch (RecordStoreException e) {
			System.out.println("Open File Error!!! (Load Int)" + e.toString());
			// Null is returned only when opening or reading the store fails.
			values = null;
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (Exception e) {
				}
			}
			if (recordstore != null) {
				try {
					recordstore.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}
		return values;
	}

	public static boolean saveBytes(String storeName, byte[] data, int recordId) {
		RecordStore recordstore = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		boolean bSuccess = true;
		try {
			recordstore = RecordStore.openRecordStore(storeName, true);
			// Empty records are appended until recordId exists, because setRecord cannot create a
			// record.
			while (recordstore.getNumRecords() < recordId) {
				recordstore.addRecord(null, 0, 0);
			}
			// If data is null, data.length throws; the exception is caught and the method returns
			// false.
			recordstore.setRecord(recordId, data, 0, data.length);
			recordstore.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Save File Error!!! (Save Byte Array)");
			bSuccess = false;
		} finally {
			try {
				dos.flush();
				dos.close();
			} catch (Exception e) {
			}
			if (recordstore != null) {
				try {
					recordstore.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}
		return bSuccess;
	}

	public static boolean saveInts(String storeName, int[] datas, int recordId) {
		RecordStore recordstore = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		boolean bSuccess = true;
		try {
			recordstore = RecordStore.openRecordStore(storeName, true);
			// With 1 record and recordId 3, two empty records are added. This matches ids only
			// while record ids run consecutively from 1.
			while (recordstore.getNumRecords() < recordId) {
				recordstore.addRecord(null, 0, 0);
			}
			for (int i = 0; i < datas.length; i++) {
				dos.writeInt(datas[i]);
			}
			// Each int becomes 4 bytes, so 3 ints give 12 bytes; loadInts reads them back in the
			// same order.
			byte[] data = bos.toByteArray();
			recordstore.setRecord(recordId, data, 0, data.length);
		} catch (Exception e) {
			System.out.println("Save File Error!!! (Save Int)" + e.toString());
			bSuccess = false;
		} finally {
			try {
				dos.flush();
				dos.close();
			} catch (Exception e) {
			}
			if (recordstore != null) {
				try {
					recordstore.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}
		return bSuccess;
	}
}
