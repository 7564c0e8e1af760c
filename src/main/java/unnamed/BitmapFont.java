/*
 * Loads a bitmap font from a resource and draws strings with it using MIDP Graphics. The resource
 * is read as 4-bit nibbles: a short glyph count, then for each glyph a UTF-16 char, a horizontal
 * run count and a vertical run count, then (x, y, length) triples for each run. Glyphs go into the
 * three parallel arrays by index. drawText finds each character by binary search in chars and
 * draws its runs as lines. load must succeed before drawText draws anything.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

final class BitmapFont {
	
	/**
	 * Characters in resource order, parallel to hRuns and vRuns; load does not sort them, so
	 * binarySearch only works if the resource lists them in ascending order.
	 */
	char[] chars;
	/**
	 * For each glyph, flat triples of x, y and length for horizontal runs, each value 0 to 15
	 * because it comes from one nibble.
	 */
	byte[][] hRuns;
	byte[][] vRuns;
	
	private void clear() {
		this.chars = null;
		this.hRuns = null;
		this.vRuns = null;
		System.gc();
	}
	
	private static void log(String log) {
        System.out.println(log);
    }
	
	/**
	 * pending holds the last byte read; phase 1 means its low nibble is still unread, so each byte
	 * yields two consecutive fields.
	 */
	private int pending = 0, phase = 0; 
	
	private byte readNibble(InputStream is) throws IOException { 
		if(phase == 0) {
			pending = is.read();
			phase = 1;
			return (byte)((pending & 240) >> 4);
		}
		phase = 0;
		return (byte)(pending & 15);
	}

	public final boolean load(String resourcePath) {
		InputStream is = null;
		clear();
		
		if((is = getClass().getResourceAsStream(resourcePath)) != null) {
			int glyphCount = 0;
			DataInputStream dis = new DataInputStream(is);
			try {
				glyphCount = dis.readShort();
				log("the num of the character:" + glyphCount); 
				chars = new char[glyphCount];
				hRuns = new byte[glyphCount][];
				vRuns = new byte[glyphCount][];
				for(int i = 0; i < glyphCount; ++ i) {
					chars[i] = dis.readChar(); /* Load the utf16 character first */
					// The count is built from two nibbles, high nibble first: nibbles 1 and 3 give
					// 19 runs and a 57-byte array, and the largest count is 255.
					int j, nHNum = (readNibble(dis) << 4) + readNibble(dis);
					hRuns[i] = new byte[nHNum * 3];
					int nVNum = (readNibble(dis) << 4) + readNibble(dis);
					vRuns[i] = new byte[nVNum * 3];
									
					/* load hRuns */
					for(j = 0; j <nHNum; ++ j) {
						hRuns[i][j * 3] = readNibble(dis);
						hRuns[i][j * 3 + 1] = readNibble(dis);
						hRuns[i][j * 3 + 2] = readNibble(dis);
					}
					
					/* Load vRuns */
					for(j = 0; j <nVNum; ++ j) {
						vRuns[i][j * 3] = readNibble(dis);
						vRuns[i][j * 3 + 1] = readNibble(dis);
						vRuns[i][j * 3 + 2] = readNibble(dis);
					}					
					// A glyph uses 4 + 3*(nH+nV) nibbles, which is odd when the run total is odd;
					// for example 1 horizontal and 0 vertical runs take 7 nibbles, so the last
					// byte's low nibble is unused.
					if(phase == 1) readNibble(dis);/* Skip the padding nibble to realign to a byte */
				}
				
				dis.close();
			} catch(Exception e) {
				log("error:" + e.toString());
				try { dis.close(); } catch(IOException ce) { }
				return false;
			}
			return true;
		}
		return false;
	}

	/**
     * Searches the sorted character table for a character.
     *			   
     * @param   search  the key whose index is to be searched for.
     * @return  if <b>search</b> is found in the sorted <b>chars</b>, return its index;
     *			otherwise, return -1.
     */
    private int binarySearch(char search) {
	   if(chars == null) return -1;
	   int low = 0, high = chars.length - 1, mid = 0;
	   while(low <= high)
	   {
		   mid = (low+high) / 2;
		   if( chars[mid] == search )
		   {
			   return mid;
		   }
		   else if( chars[mid] > search )
		   {
			   high = mid -1;
		   }
		   else if( chars[mid] < search )
		   {
			   low = mid+1;
		   }
	   }

	   return -1;
    }
	
	private void drawGlyph(Graphics g, int glyphIndex, int x, int y, int rgb) {		
		g.setColor(rgb);
		for(int i = 0; i < hRuns[glyphIndex].length; i += 3) { 
			byte byX = hRuns[glyphIndex][i], byY = hRuns[glyphIndex][i + 1];
			// The end point is inclusive, so a run at x 2 with length 3 covers columns 2 to 4
			// relative to the glyph origin.
			g.drawLine( byX + x, byY + y,
					   	byX + x + hRuns[glyphIndex][i + 2] - 1, byY + y);
		}
		for(int i = 0; i < vRuns[glyphIndex].length; i += 3) {
			byte byX = vRuns[glyphIndex][i], byY = vRuns[glyphIndex][i + 1];
			g.drawLine( byX + x, byY + y,
					   	byX + x, byY + y + vRuns[glyphIndex][i + 2] - 1);
		}
	}
	
	public final void drawText(Graphics g, String str, int x, int y, int rgb) {
		int nX = 0, nY = 0;
		try {
			// nY is never changed, so the whole string is drawn on one row; an exception stops
			// drawing the remaining characters.
			for(int i = 0, nCharNum = str.length(); i < nCharNum; ++ i) {
				char ch = str.charAt(i);				
				int nIndex = 0;
				if( (nIndex = binarySearch(ch)) != -1) {
					drawGlyph(g, nIndex, x + nX, y + nY, rgb);
				} else {
					log("cant find" + ch);
				}
				// ASCII characters (below 128) advance 6 pixels, all others 12, whether or not a
				// glyph was found.
				if(ch < 128) {
					nX += 6;
				} else {			
					nX += 12;
				}
			}
		} catch(Exception e) {
			log(e.toString());
		}
	}
}
