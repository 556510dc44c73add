/*
 * Computes CRC-32 checksums with a 256-entry lookup table; initTable must run before checksum,
 * since table stays null until then.
 */
package unnamed;

public final class Crc32 {

	private static int[] table;

	public static final void initTable() {
		table = new int[256];
		Crc32.buildTable();
	}

	public static final int checksum(byte[] buf, int off, int len) {
		int c = -1;
		for (int n = 0; n < len; n++) {
			// unsigned shift right by 8
			int u = c >=0 ? c >> 8 : ((c ^ 0x80000000) >>8) | 0x00800000;

			int k = (c ^ buf[off + n]) & 0xFF;

			c =  table[k] ^ u;
		}
		return ~c;
	}

	private static final void buildTable() {
		for (int n = 0; n < 256; n++) {
			int c = n;
			for (byte k = 0; k < 8; k++)
				c = (c & 1) != 0 ? (0xEDB88320) ^ (c >> 1 >= 0 ? c >> 1
						: (c >> 1) ^ 0x80000000) : c >> 1 >= 0 ? c >> 1
						: (c >> 1) ^ 0x80000000;
			table[n] = c;
		}
	}
}
