import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class RmsStore
	extends SettingsTable
{

	/** Flag that store is loaded */
	private boolean loaded;

	private String storeName;

	public RmsStore(String storeName) 
		{
			this.storeName = storeName;
			loaded   = false;
		}

	public final void load()
		{
			if (!loaded)
				{
					RecordStore store = null;
					RecordEnumeration rs = null;
					try
						{
							// . Load first enumerated record and deserialize
							// Reads only the first enumerated record; the flag is set even on
							// failure, so a failed load is never retried.
							store = RecordStore.openRecordStore(storeName, false);
							rs = store.enumerateRecords(null, null, true);
							int rsid = rs.nextRecordId();
							byte[] bout = store.getRecord(rsid);
							store.closeRecordStore();
							fromBytes(bout);
						}
					catch (Exception rsex)
						{
							System.err.println("RMS load failed: " + rsex);
							close(store, rs);
						}
					loaded = true;
				}

		}

	public final void save()
		{
			RecordStore store = null;
			try
				{
					// . Fully serialize as single byte[] array
					byte[] bin = toBytes();
					store = RecordStore.openRecordStore(storeName, true);
					// Settings live in one record: created on first save, overwritten afterwards.
					if (store.getNumRecords() < 1)
						store.addRecord(bin, 0, bin.length);
					else
						// . Overwrite the last added record
						store.setRecord(store.getNextRecordID() - 1, bin, 0, bin.length);
					store.closeRecordStore();
				}
			catch (Exception rsex)
				{
					System.err.println("Fun with RMS save failed: " + rsex);
					close(store, null);
				}
		}

	/** Releases what a failed load or save left open. */
	private static void close(RecordStore store, RecordEnumeration rs)
		{
			if (rs != null)
				rs.destroy();
			try
				{
					if (store != null)
						store.closeRecordStore();
				}
			catch (Exception closed)
				{
					// . Already closed
				}
		}

}
