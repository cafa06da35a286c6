/*
 * Stores one byte array per named record store, kept in that store's first record. exists scans
 * the store list, load opens without creating and returns the first record or null when the store
 * is empty, and save creates the store if needed, then overwrites the first record or adds one.
 * Each method that opens a store closes it in finally, even when a read or write throws.
 */
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps one byte record per name in the phone's record store.
 */
public class RecordManager {

	public static boolean exists( String name ) {
		String[] stores = RecordStore.listRecordStores();
		for (int i = 0; stores != null && i < stores.length; i++) {
			if (stores[i].equals(name)) {
				return true;
			}
		}
		return false;
	}

	public static byte[] load( String name ) throws RecordStoreException {
		RecordStore rs = RecordStore.openRecordStore(name, false);
		try {
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			// Opening with false does not create a missing store but throws, so exists can be
			// checked before load.
			return re.hasNextElement() ? re.nextRecord() : null;
		}
		finally {
			rs.closeRecordStore();
		}
	}

	/**
	 * Replaces the earlier value, if any.
	 */
	public static void save( byte[] data, String name ) throws RecordStoreException {
		RecordStore rs = RecordStore.openRecordStore(name, true);
		try {
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			if (re.hasNextElement()) {
				rs.setRecord(re.nextRecordId(), data, 0, data.length);
			}
			else {
				rs.addRecord(data, 0, data.length);
			}
		}
		finally {
			rs.closeRecordStore();
		}
	}
}
