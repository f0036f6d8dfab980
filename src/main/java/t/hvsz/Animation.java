/*
 * Loads a binary animation description and draws its frames onto an Android Canvas. The
 * description has a tile table, frames made of placed tiles, per-motion frame lists with boxes,
 * and optional change tables. Each loader fills flat short arrays whose record widths are the
 * EXTEND_PER_ constants. formatTileIndex then inverts the tile id list, so drawing turns a tile id
 * stored in a frame into a position in pdat and in the bitmap array. Once bitmaps are attached,
 * formatTileInfo or setTile write their sizes into pdat, which drawing reads. change and recover
 * rewrite frame data in place from cdat, which loadChange fills.
 */
package t.hvsz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Animation {
	/**
	 * After loading, tileIndex maps a tile id to its position and oTileIndex keeps the ids in file
	 * order; pdat holds 7 shorts per tile, with width at slot 3, height at slot 4 and the
	 * reference offset the draw code uses at slots 5 and 6.
	 */
	public short[] tileIndex, oTileIndex, pdat;
	public short[][] fdat;
	/**
	 * Picks how slots 5 and 6 of each pdat tile are filled by the loaders and formatTileInfo;
	 * codes 0 and 5 read both values from the stream.
	 */
	public byte refer;
	/**
	 * Indexed as [motion][frame in motion][box group], each group being a flat run of 4 shorts per
	 * box.
	 */
	public short[][][][] boxdat;
	/**
	 * mdat gets a signed short and ddat an unsigned byte per motion frame; each cdat row is a flat
	 * list of (from, to) pairs.
	 */
	public short[][] mdat, ddat, cdat;
	public int tileLength,frameLength,motionLength;	
	/**
	 * Header string the versioned loaders compare with readUTF; a stream starting with anything
	 * else makes them return null.
	 */
	public static final String version = "CartoonEditV1.0.0";
	/**
	 * Record widths in shorts: a frame entry takes 8, a tile 7 and a box 4, and the loops step
	 * through the flat arrays by these.
	 */
	public static final byte EXTEND_PER_FRAME = 8, EXTEND_PER_TILE = 7,EXTEND_PER_BOX=4,EXTEND_PER_MOTION=2,EXTEND_PER_CHANGE=2;
	public int sourceImgSum;
	public static int[]tempBox=new int[4];
	/**
	 * Bitmaps in tile position order, so image[tileIndex[id]] is the bitmap for a frame's tile id.
	 */
	public Bitmap[] tile;
	public boolean haveTile;
	static long startTime=-1,timeTaken=-1;
	
	/**
	 * Reads the versioned format from a classpath resource; an IOException is printed and gives
	 * null.
	 */
	public static final Animation loadAnimationNew(String name) {
		Animation an=null;
		try {
			DataInputStream dis = new DataInputStream ("".getClass ()
					.getResourceAsStream (name));
			an = Animation.loadAnimation(dis);
			dis.close ();
			dis = null;
			System.gc ();
		} catch (IOException e) {
			e.printStackTrace ();		
		}
		return an;
	}
	
	/**
	 * Reads the headerless format: no version string, no source count and no id-width flag, ids
	 * are always 2 bytes, all five leading tile values are shorts and frame entries carry all
	 * eight values.
	 */
	private static final Animation newLoadAnimation(DataInputStream dis) throws IOException {
		Animation anim = new Animation();
		anim.tileLength=dis.readShort();
		// With refer fixed at 1, slots 5 and 6 of every tile stay 0, and formatTileInfo's default
		// branch later leaves them 0 as well.
		anim.refer=1; 
		anim.tileIndex = new short[anim.tileLength];
		anim.pdat = new short[anim.tileLength * EXTEND_PER_TILE];
		int pdatIndex=0;
		boolean store=true;
		for (int i = 0; i < anim.tileLength; i++) {
			if(store) {
				anim.tileIndex[i] = dis.readShort();
			}else {
				anim.tileIndex[i] = (short)(dis.readByte() & 0xff);
			}
			anim.pdat[pdatIndex++] = dis.readShort();
			anim.pdat[pdatIndex++]=dis.readShort();
			anim.pdat[pdatIndex++] = dis.readShort();
			anim.pdat[pdatIndex++] = dis.readShort();
			anim.pdat[pdatIndex++] = dis.readShort();
			switch (anim.refer) {
				case 2:
					anim.pdat[pdatIndex+1]=(short)(anim.pdat[pdatIndex-1]-1);
					pdatIndex+=2;
					break;
				case 3:
					anim.pdat[pdatIndex+1]=(short)(anim.pdat[pdatIndex-1]-1);
					pdatIndex+=2;
					anim.pdat[pdatIndex]=(short)(anim.pdat[pdatIndex-2]-1);
					break;
				case 4:
					pdatIndex+=2;
					anim.pdat[pdatIndex]=(short)(anim.pdat[pdatIndex-2]-1);
					break;
				case 0:
				case 5:
					anim.pdat[pdatIndex++]=dis.readShort();
					anim.pdat[pdatIndex++]=dis.readShort();
					break;
				case 1:
					pdatIndex+=2;
					break;
			}
		}
		anim.frameLength = dis.readShort();
		anim.fdat = new short[anim.frameLength][];
		int tempTileLength;
		int tempCountTile;
		for (int i = 0; i < anim.frameLength; i++) {
			tempCountTile=0;
			// The stored count is entries, not shorts: 3 entries give a 24-short array, and each
			// pass of the loop below fills one 8-short entry.
			tempTileLength=dis.readShort() * EXTEND_PER_FRAME;
			anim.fdat[i] = new short[tempTileLength];
			while(tempCountTile<tempTileLength) {
				anim.fdat[i][tempCountTile++] = (short)(dis.readByte() & 0xff);
				anim.fdat[i][tempCountTile++] = dis.readShort();
				anim.fdat[i][tempCountTile++] = dis.readShort();
				anim.fdat[i][tempCountTile++] = dis.readShort();
				anim.fdat[i][tempCountTile++] = dis.readShort();
				anim.fdat[i][tempCountTile++] = dis.readShort();
				anim.fdat[i][tempCountTile++] = dis.readShort();
				anim.fdat[i][tempCountTile++] = dis.readShort();
			}
		}
		int tempBoxLength, tempCountBox;
		short boxIndexLength;
		short frameLengthInMotion;
		// For each motion the stream gives a frame count; each frame then has an mdat short, a
		// ddat byte and a group count, and each group has a box count followed by 4 shorts per
		// box.
		short motionLength = dis.readShort();
		anim.mdat = new short[motionLength][];
		anim.ddat = new short[motionLength][];
		anim.boxdat = new short[motionLength][][][];
		for (int i = 0; i < motionLength; i++) {
			frameLengthInMotion = dis.readShort();
			anim.mdat[i] = new short[frameLengthInMotion];
			anim.ddat[i] = new short[frameLengthInMotion];
			anim.boxdat[i] = new short[frameLengthInMotion][][];
			for (int j = 0; j < frameLengthInMotion; j++) {
				anim.mdat[i][j] = dis.readShort();
				anim.ddat[i][j] =(short)(dis.readByte() & 0xff);
				boxIndexLength = dis.readShort();
				anim.boxdat[i][j] = new short[boxIndexLength][];
				for (int k = 0; k < boxIndexLength; k++) {
					tempCountBox=0;
					tempBoxLength=dis.readShort() * EXTEND_PER_BOX;
					anim.boxdat[i][j][k] = new short[tempBoxLength];
					while(tempCountBox<tempBoxLength) {
						anim.boxdat[i][j][k][tempCountBox++] = dis.readShort();
						anim.boxdat[i][j][k][tempCountBox++] = dis.readShort();
						anim.boxdat[i][j][k][tempCountBox++] = dis.readShort();
						anim.boxdat[i][j][k][tempCountBox++] = dis.readShort();
					}
				}
			}
		}
		// The file-order ids must be kept before inverting, because loadTileInPKG builds the image
		// file names from them.
		anim.oTileIndex=anim.tileIndex;
		anim.tileIndex = formatTileIndex(anim.tileIndex);		
		return anim;
	}	 
	 
	 
	private static final Animation loadAnimation(DataInputStream dis) throws IOException {
		Animation anim = new Animation();
		// Returns null without reading further when the header is not the expected version string.
		if (dis.readUTF().equals(version)) {
			anim.sourceImgSum = (short)(dis.readByte() & 0xff);
			// Masking reads the count as unsigned 16 bits, so it ranges from 0 to 65535.
			anim.tileLength = dis.readShort() & 0xffff;
			anim.refer = dis.readByte();
			anim.tileIndex = new short[anim.tileLength];
			anim.pdat = new short[anim.tileLength * EXTEND_PER_TILE];
			int pdatIndex=0;
			// The flag picks the id width: true reads each tile id as a signed short, false as an
			// unsigned byte.
			boolean store=dis.readBoolean();
			for (int i = 0; i < anim.tileLength; i++) {
				if(store) {
					anim.tileIndex[i] = dis.readShort();
				}else {
					anim.tileIndex[i] = (short)(dis.readByte() & 0xff);
				}
				// Slot 0 is an unsigned byte and slots 1 to 4 are shorts; after these five reads
				// pdatIndex points at slot 5.
				anim.pdat[pdatIndex++] = (short) (dis.readByte() & 0xff);
				anim.pdat[pdatIndex++]=dis.readShort();
				anim.pdat[pdatIndex++] = dis.readShort();
				anim.pdat[pdatIndex++] = dis.readShort();
				anim.pdat[pdatIndex++] = dis.readShort();
				// Derived cases work from the sizes just read: 2 sets slot 6 to height-1, 3 sets
				// slot 5 to width-1 and slot 6 to height-1, and 4 sets slot 5 to width-1; for
				// example, width 32 and height 48 under code 3 give 31 and 47.
				switch (anim.refer) {
					case 2:
						anim.pdat[pdatIndex+1]=(short)(anim.pdat[pdatIndex-1]-1);
						pdatIndex+=2;
						break;
					case 3:
						anim.pdat[pdatIndex+1]=(short)(anim.pdat[pdatIndex-1]-1);
						anim.pdat[pdatIndex]=(short)(anim.pdat[pdatIndex-2]-1);
						pdatIndex+=2;
						break;
					case 4:
						anim.pdat[pdatIndex]=(short)(anim.pdat[pdatIndex-2]-1);
						pdatIndex+=2;
						break;
					case 0:
					case 5:
						anim.pdat[pdatIndex++]=dis.readShort();
						anim.pdat[pdatIndex++]=dis.readShort();
						break;
					case 1:
						pdatIndex+=2;
						break;
				}
			}
			anim.frameLength = dis.readShort();
			anim.fdat = new short[anim.frameLength][];
			int tempTileLength;
			int tempCountTile;
			for (int i = 0; i < anim.frameLength; i++) {
				tempCountTile=0;
				tempTileLength=dis.readShort() * EXTEND_PER_FRAME;
				anim.fdat[i] = new short[tempTileLength];
				while(tempCountTile<tempTileLength) {
					anim.fdat[i][tempCountTile++] = (short)(dis.readByte() & 0xff);
					anim.fdat[i][tempCountTile++] = dis.readShort();
					anim.fdat[i][tempCountTile++] = dis.readShort();
					anim.fdat[i][tempCountTile++] = dis.readShort();
					// four of the eight slots come from the stream; slots 4 to 7 stay 0
					tempCountTile+=4;
				}
			}
			int tempBoxLength, tempCountBox;
			short boxIndexLength;
			short frameLengthInMotion;
			// Motion data has the same layout as in newLoadAnimation.
			short motionLength = dis.readShort();
			anim.mdat = new short[motionLength][];
			anim.ddat = new short[motionLength][];
			anim.boxdat = new short[motionLength][][][];
			for (int i = 0; i < motionLength; i++) {
				frameLengthInMotion = dis.readShort();
				anim.mdat[i] = new short[frameLengthInMotion];
				anim.ddat[i] = new short[frameLengthInMotion];
				anim.boxdat[i] = new short[frameLengthInMotion][][];
				for (int j = 0; j < frameLengthInMotion; j++) {
					anim.mdat[i][j] = dis.readShort();
					anim.ddat[i][j] =(short)(dis.readByte() & 0xff);
					boxIndexLength = dis.readShort();
					anim.boxdat[i][j] = new short[boxIndexLength][];
					for (int k = 0; k < boxIndexLength; k++) {
						tempCountBox=0;
						tempBoxLength=dis.readShort() * EXTEND_PER_BOX;
						anim.boxdat[i][j][k] = new short[tempBoxLength];
						while(tempCountBox<tempBoxLength) {
							anim.boxdat[i][j][k][tempCountBox++] = dis.readShort();
							anim.boxdat[i][j][k][tempCountBox++] = dis.readShort();
							anim.boxdat[i][j][k][tempCountBox++] = dis.readShort();
							anim.boxdat[i][j][k][tempCountBox++] = dis.readShort();
						}
					}
				}
			}
			anim.oTileIndex=anim.tileIndex;
			anim.tileIndex = formatTileIndex(anim.tileIndex);	
			return anim;
		}
		return null;
	}	

	/**
	 * Reads the versioned format from the app's assets; any exception is printed and yields null,
	 * as does a header mismatch.
	 */
	public static Animation loadAnimation(Context context,String name) {	
		  Animation anim = new Animation();
		    try {
		        InputStream is =context.getAssets().open(name);
		        DataInputStream dis = new DataInputStream (is);
		    	if (dis.readUTF().equals(version)) {
					anim.sourceImgSum = (short)(dis.readByte() & 0xff);
					short tilelength=(short)(dis.readShort() & 0xffff);
					anim.refer = dis.readByte();
					anim.tileLength=tilelength;
					anim.tileIndex = new short[tilelength];
					anim.pdat = new short[tilelength * EXTEND_PER_TILE];
					int pdatIndex=0;
					// The id-width flag picks one of two loops that differ only in how the tile id
					// is read.
					if(dis.readBoolean()) {
						for (int i = 0; i < tilelength; i++) {
							anim.tileIndex[i] = dis.readShort();
							anim.pdat[pdatIndex] = (short) (dis.readByte() & 0xff);
							anim.pdat[pdatIndex+1]=dis.readShort();
							anim.pdat[pdatIndex+2] = dis.readShort();
							anim.pdat[pdatIndex+3] = dis.readShort();
							anim.pdat[pdatIndex+4] = dis.readShort();
							// This loader copies the sizes themselves: code 2 copies width into
							// slot 5, code 3 copies width and height into slots 5 and 6, and code
							// 4 copies height into slot 6.
							switch (anim.refer) {
								case 2:
									anim.pdat[pdatIndex+5]=anim.pdat[pdatIndex+3];
									break;
								case 3:
									anim.pdat[pdatIndex+5]=anim.pdat[pdatIndex+3];
									anim.pdat[pdatIndex+6]=anim.pdat[pdatIndex+4];
									break;
								case 4:
									anim.pdat[pdatIndex+6]=anim.pdat[pdatIndex+4];
									break;
								case 0:
								case 5:
									anim.pdat[pdatIndex+5]=dis.readShort();
									anim.pdat[pdatIndex+6]=dis.readShort();
									break;
							}
							// The cursor always advances by a full record, so codes 1 and unknown
							// codes leave slots 5 and 6 at 0.
							pdatIndex+=EXTEND_PER_TILE;
						}
					}else {
						for (int i = 0; i < tilelength; i++) {
							anim.tileIndex[i] = (short)(dis.readByte() & 0xff);
							anim.pdat[pdatIndex] = (short) (dis.readByte() & 0xff);
							anim.pdat[pdatIndex+1]=dis.readShort();
							anim.pdat[pdatIndex+2] = dis.readShort();
							anim.pdat[pdatIndex+3] = dis.readShort();
							anim.pdat[pdatIndex+4] = dis.readShort();
							switch (anim.refer) {
								case 2:
									anim.pdat[pdatIndex+5]=anim.pdat[pdatIndex+3];
									break;
								case 3:
									anim.pdat[pdatIndex+5]=anim.pdat[pdatIndex+3];
									anim.pdat[pdatIndex+6]=anim.pdat[pdatIndex+4];
									break;
								case 4:
									anim.pdat[pdatIndex+6]=anim.pdat[pdatIndex+4];
									break;
								case 0:
								case 5:
									anim.pdat[pdatIndex+5]=dis.readShort();
									anim.pdat[pdatIndex+6]=dis.readShort();
									break;
							}
							pdatIndex+=EXTEND_PER_TILE;
						}
					}
					short frameLength = dis.readShort();
					anim.frameLength=frameLength;
					anim.fdat = new short[frameLength][];
					int tempTileLength;
					int tempCountTile;
					for (int i = 0; i < frameLength; i++) {
						tempCountTile=0;
						// Only slots 0 to 3 of each entry come from the stream, and the cursor
						// jumps the whole 8 so that slots 4 to 7 stay 0.
						tempTileLength=dis.readShort() * EXTEND_PER_FRAME;
						anim.fdat[i] = new short[tempTileLength];
						while(tempCountTile<tempTileLength) {
							anim.fdat[i][tempCountTile] = (short) (dis.readByte() & 0xff);
							anim.fdat[i][tempCountTile+1] = dis.readShort();
							anim.fdat[i][tempCountTile+2] = dis.readShort();
							anim.fdat[i][tempCountTile+3] = dis.readShort();
							tempCountTile+=EXTEND_PER_FRAME;
						}
					}
					int tempBoxLength, tempCountBox;
					short boxIndexLength;
					short frameLengthInMotion;
					short motionLength = dis.readShort();
					anim.mdat = new short[motionLength][];
					anim.ddat = new short[motionLength][];
					anim.boxdat = new short[motionLength][][][];
					for (int i = 0; i < motionLength; i++) {
						frameLengthInMotion = dis.readShort();
						anim.mdat[i] = new short[frameLengthInMotion];
						anim.ddat[i] = new short[frameLengthInMotion];
						anim.boxdat[i] = new short[frameLengthInMotion][][];
						for (int j = 0; j < frameLengthInMotion; j++) {
							anim.mdat[i][j] = dis.readShort();
							anim.ddat[i][j] =(short)(dis.readByte() & 0xff);
							boxIndexLength = dis.readShort();
							anim.boxdat[i][j] = new short[boxIndexLength][];
							for (int k = 0; k < boxIndexLength; k++) {
								tempCountBox=0;
								tempBoxLength=dis.readShort() * EXTEND_PER_BOX;
								anim.boxdat[i][j][k] = new short[tempBoxLength];
								while(tempCountBox<tempBoxLength) {
									anim.boxdat[i][j][k][tempCountBox] = dis.readShort();
									anim.boxdat[i][j][k][tempCountBox+1] = dis.readShort();
									anim.boxdat[i][j][k][tempCountBox+2] = dis.readShort();
									anim.boxdat[i][j][k][tempCountBox+3] = dis.readShort();
									tempCountBox+=EXTEND_PER_BOX;
								}
							}
						}
					}
					dis.close();
					dis=null;
					// Same id inversion as the other loaders, so frames stay addressed by their
					// file ids.
					anim.oTileIndex=anim.tileIndex;
					anim. tileIndex = formatTileIndex(anim.tileIndex);
					System.gc();
					return anim;
				}
				dis.close();
				return null;				
		    } catch (Exception e) { 		    
		    	e.printStackTrace();		    
		    }
			return null;					
	}

	/**
	 * Fills cdat from a classpath resource in the versioned format; on a header mismatch or an
	 * exception, cdat keeps its old value.
	 */
	public static void loadChange(Animation anim,String name) {	
		  try {
			DataInputStream dis = new DataInputStream (name.getClass ()
						.getResourceAsStream (name));
		    	if (dis.readUTF().equals(version)) {
		    		int changeLength = (short)(dis.readByte() & 0xff);
		    		anim.cdat = new short[changeLength][];
		    		for (int i = 0; i < changeLength; i++) {
		    			// The byte counts pairs and the shift doubles it: a count of 3 reads 6
		    			// shorts laid out as from, to, from, to, from, to.
		    			int dataLength=(short)(dis.readByte() & 0xff)<<1;
		    			anim.cdat[i] = new short[dataLength];
		    			for (int j = 0; j < dataLength; j++) {
		    				anim.cdat[i][j] = dis.readShort();									
						}
					}
		    		dis.close();
		    		dis=null;
		    		System.gc();
					return;
		    	}
		    	dis.close();
			} catch (Exception e) { 
		    	e.printStackTrace();
			}
			return;		
	}


	/**
	 * Drops the arrays used for loading and drawing, but ddat, cdat, oTileIndex and tile keep
	 * their references; drawing this animation afterwards fails at the null fdat.
	 */
	public static void freeAnimation(Animation anim){
		anim.pdat=null;
		anim.tileIndex=null;
		anim.fdat=null;
		anim.boxdat=null;
		anim.mdat=null;
		System.gc();
	}
	
	/**
	 * Rotates the canvas by digree around (frameX, frameY) and scales it by bili, draws the frame
	 * through newDrawCartoonEditFrame, then sets an unrotated matrix again; it shares the static
	 * MyView.matrix with other callers.
	 */
	public static void drawCartoonEditFrame(Canvas canvas, Paint mPaint, Bitmap[] image,
		Animation anim, int frameindex, float frameX, float frameY, double digree,
		float bili,boolean isRightDirection,boolean isDown) {

		MyView.matrix.reset();
		MyView.matrix.setRotate((float) digree, frameX,
				 frameY);
		canvas.setMatrix(MyView.matrix);
		canvas.scale(bili, bili);

		// The anchor is divided by bili because canvas.scale multiplies drawn coordinates: with
		// bili 2 and frameX 100, 50 is passed and lands back at 100 on screen.
		newDrawCartoonEditFrame(canvas, mPaint, image, anim, frameindex,
				frameX / bili, frameY / bili, isRightDirection, isDown);
		canvas.scale(1.0f / bili, 1.0f / bili);
		
		// Rotating by zero degrees yields an identity matrix, so draws that follow on this canvas
		// are neither rotated nor scaled.
		MyView.matrix.reset();
		MyView.matrix.setRotate(0.0f, frameX, 
					frameY);
		canvas.setMatrix(MyView.matrix);
	}
	
	/**
	 * Draws each tile of a frame with Util.drawImage, choosing a transform code and mirroring the
	 * tile's reference offset to match the entry's code and the two direction flags.
	 */
	public static void drawCartoonEditFrame(Canvas canvas, Paint mPaint, Bitmap[] image,
		Animation anim, int frameindex, float frameX, float frameY,boolean isRightDirection,boolean isDown) {
		// A frame index of -1 draws nothing.
		if (frameindex == -1)
			return;
		int j,ti,tf;
		int transform=0;
		short[] frame=anim.fdat[frameindex];
		for (int i = 0; i < frame.length; i += EXTEND_PER_FRAME) {
			
			j = frame[i];
			
			ti = frame[i + 1];
			// The stored id goes through tileIndex to a tile position, which picks both the pdat
			// record and the bitmap.
			ti=anim.tileIndex[ti];
			tf = ti * EXTEND_PER_TILE;
			
			int width = anim.pdat[tf + 3];

			int height = anim.pdat[tf + 4];

			int ol_x = anim.pdat[tf + 5];

			int ol_y = anim.pdat[tf + 6];
			
			int temp;
			
		    // Facing right toggles bit 0 and isDown toggles bit 1 of the entry's code: code 0
		    // drawn both ways becomes 3.
		    if(isRightDirection){
		    	j=j^1;
		    }
		    if(isDown){
		    	j=j^2;
		    }
		    // Codes map to transform values as 0→0, 1→2, 2→1, 3→3, 4→5, 5→4, 6→7 and 7→6, and the
		    // offset is adjusted in the same case.
		    switch(j){
		    case 0:			    	
		    	transform = 0;
				break;
		    case 1:
		    	// Mirrors the offset across the width: width 20 and ol_x 4 give 15.
		    	ol_x = width - ol_x - 1;
		    	transform=2;
		    	break;
		    case 2:
		    	ol_y = height - ol_y - 1;
		    	transform=1;
		    	break;		    		
		    case 3:			    		
			    ol_x = width - ol_x - 1;
			    ol_y = height - ol_y - 1;
			    transform=3;
			    break;	
		    case 4:
		    	transform=5;
		    	// width is reused here to hold the old ol_y, so ol_x becomes height minus the old
		    	// ol_y minus 1.
		    	width=ol_y;
		    	
		    	ol_y=ol_x;
				
		    	ol_x=height-width-1;
				break;
		    case 5:
		    	transform=4;
				width=ol_x;
				ol_x=ol_y;				
				ol_y=width;
				break;
		    case 6:
		    	transform=7;
				temp=ol_x;				
				ol_x=height-ol_y-1;				
				ol_y=width-temp-1;							
				break;
		    case 7:
		    	transform=6;
		    	temp=ol_x;
		    	
		    	ol_x=ol_y;
				
		    	ol_y=width-temp-1;	
				break;			    		
		    }		    	

			float x,y;
			// Facing right subtracts the entry's x offset: frameX 100, offset 10 and ol_x 4 give
			// 86, against 106 when not mirrored.
			if(isRightDirection){
				x=frameX-frame[i+2]-ol_x;
			}else{
				x=frameX+frame[i+2]-ol_x;
			}
			if(isDown){
				y=frameY-frame[i+3]-ol_y;
			}else{
				y=frameY+frame[i+3]-ol_y;
			}
			mPaint.setAlpha(255);
			Util.drawImage(canvas, mPaint, image[ti], x, y,0,transform);
			
		}		
	}
	
	/**
	 * Places each tile by its centre and draws it with Util.drawRegionMatrix1 using the entry's
	 * rotation, mirroring it to suit the direction flags; entries must carry the extra slots that
	 * newLoadAnimation reads.
	 */
	public static void newDrawCartoonEditFrame(Canvas canvas, Paint mPaint, Bitmap[] image,
		Animation anim, int frameindex, float frameX, float frameY,boolean isRightDirection,boolean isDown) {
		if (frameindex == -1)
			return;
		int j,ti,tf;
		short[] frame=anim.fdat[frameindex];
		for (int i = 0 ; i < frame.length; i += EXTEND_PER_FRAME) {
			j = frame[i];
			ti = frame[i + 1];
			ti=anim.tileIndex[ti];
			tf = ti * EXTEND_PER_TILE;
			int width = anim.pdat[tf + 3];
			int height = anim.pdat[tf + 4];
			int ol_x = anim.pdat[tf + 5];
			int ol_y = anim.pdat[tf + 6];
			// Slot 4 counts rotation in 5-degree steps, so a value of 9 gives 45 degrees.
			float dgr=frame[i+4]*5;
			int w=ol_x;
			
		    if(isRightDirection){
		    	j=j^1;
		    }
		    if(isDown){
		    	j=j^2;
		    }
		    // Since the offsets are zeroed after the switch, only isFanZhuan and dgr carry its
		    // effect: code 1 mirrors, code 2 mirrors and adds 180, code 3 adds 180, and other
		    // codes change neither.
		    boolean isFanZhuan=false;
		    switch(j){		    	
		    case 1:
		    	ol_x = width - ol_x - 1;
		    	isFanZhuan=true;
		    	break;
		    case 2:
		    	ol_y = height - ol_y - 1;
		    	isFanZhuan=true;
		    	dgr+=180;
		    	break;		    		
		    case 3:			    		
			    ol_x = width - ol_x - 1;
			    ol_y = height - ol_y - 1;
			    dgr+=180;
			    break;	
		    case 4:	
		    	ol_x=0;
		    	ol_y=0;
		    	w=ol_y;
				ol_y=ol_x;
		    	ol_x=height-w-1;
				break;
		    case 5:
		    	ol_x=0;
		    	ol_y=0;
				w=ol_x;
				ol_x=ol_y;				
				ol_y=w;
				break;
		    case 6:
		    	ol_x=0;
		    	ol_y=0;
		    	w=ol_x;				
				ol_x=height-ol_y-1;				
				ol_y=width-w-1;							
				break;
		    case 7:
		    	ol_x=0;
		    	ol_y=0;
		    	w=ol_x;
		    	ol_x=ol_y;				
				ol_y=width-w-1;	
				break;			    		
		    }
		    // the matrix draw places tiles by their centre, so no reference offset is applied
		    ol_x=0;
		    ol_y=0;
		    float x,y;
		    if(isRightDirection){
		    	// Adds half of slot 5 to the x offset to reach the centre, using integer division:
		    	// frameX 100, offset 10 and slot 5 of 31 give 125, or 75 when facing right.
		    	x=frameX-frame[i+2]-frame[i+5]/2-ol_x;
		    }else{
		    	x=frameX+frame[i+2]+frame[i+5]/2-ol_x;
		    }
		    if(isDown){
		    	y=frameY-frame[i+3]-frame[i+6]/2-ol_y;
		    }else{
		    	y=frameY+frame[i+3]+frame[i+6]/2-ol_y;
		    }
		    // Traced with slot 4 = 9, code 0 and isDown only: dgr is 45, the code becomes 2 so dgr
		    // becomes 225 with mirroring, and 360-225 leaves 135.
		    if(isRightDirection) {
		    	dgr=-dgr;
		    }
		    if(isDown) {
		    	dgr=360-dgr;
		    }
		    mPaint.setAlpha(255);

		    Util.drawRegionMatrix1(canvas, mPaint, image[ti], isFanZhuan, x, y, dgr);
			
		}
	}

	
	
	/**
	 * Counts boxes in one group by dividing its length by 4 (12 shorts give 3); a group index past
	 * the end returns 0.
	 */
	public static int getBoxNum(Animation box, int index, int frameindex, int boxindex) {
		if(boxindex>=box.boxdat[index][frameindex].length)return 0;
		
		return box.boxdat[index][frameindex][boxindex].length >> 2;

	}
	
	/**
	 * Writes box boxindex_j of a group into rec as x, y, width, height, placed relative to
	 * (frameX, frameY) and mirrored by the direction flags; rec needs at least 4 slots and is left
	 * alone when the group is missing or empty.
	 */
	public static void getBox(Animation animation, int index,
			int frameindex, int boxindex, int boxindex_j, float frameX,
			float frameY, boolean isRightDirection, boolean isDown, float[] rec, float bili) {
		if (boxindex >= animation.boxdat[index][frameindex].length) {
			return;
		}
		short[] temp = animation.boxdat[index][frameindex][boxindex];
		if (temp == null || temp.length == 0)
			return;
		// The copy lets the bili scaling below leave the stored box unchanged.
		temp = temp.clone();
		// Only x and y are scaled, and boxindex_j still counts boxes here; it becomes a short
		// offset at the shift below.
		temp[boxindex_j * EXTEND_PER_BOX] = (short) (temp[boxindex_j * EXTEND_PER_BOX] * bili);
		temp[boxindex_j * EXTEND_PER_BOX + 1] = (short) (temp[boxindex_j * EXTEND_PER_BOX + 1] * bili);
		boxindex_j = (boxindex_j << 2);
		
		// A mirrored axis puts the box on the far side of the anchor: x 10, width 20 and frameX
		// 100 give rec[0] = 70 when facing right, 110 otherwise.
		if (isRightDirection) {
			if (isDown) {
				rec[0] = (-temp[boxindex_j] - temp[boxindex_j + 2] + frameX);
				rec[1] = (-temp[boxindex_j + 1] - temp[boxindex_j + 3] + frameY);
				rec[2] = temp[boxindex_j + 2];
				rec[3] = temp[boxindex_j + 3];
			} else {
				rec[0] = (-temp[boxindex_j] - temp[boxindex_j + 2] + frameX);
				rec[1] = (temp[boxindex_j + 1] + frameY);
				rec[2] = temp[boxindex_j + 2];
				rec[3] = temp[boxindex_j + 3];
			}
		} else {
			if (isDown) {
				rec[0] = (temp[boxindex_j] + frameX);
				rec[1] = (-temp[boxindex_j + 1] - temp[boxindex_j + 3] + frameY);
				rec[2] = temp[boxindex_j + 2];
				rec[3] = temp[boxindex_j + 3];
			} else {
				rec[0] = (temp[boxindex_j] + frameX);
				rec[1] = (temp[boxindex_j + 1] + frameY);
				rec[2] = temp[boxindex_j + 2];
				rec[3] = temp[boxindex_j + 3];
			}
		}		
	}
	

	/**
	 * Rewrites values of frame data that equal a "from" of cdat row cindex into its "to";
	 * loadChange must have filled cdat first.
	 */
	public static void change(Animation animation, int cindex){
		short[][] tempf=animation.fdat;
		short[] tempc=animation.cdat[cindex];
		for (int i = animation.frameLength-1; i>=0; i--) {
			// Starting at length-3 and stepping by 8 visits slot 5 of every entry: a 16-short
			// frame checks indices 13 and 5.
			for (int j = tempf[i].length-3; j>=0; j-=EXTEND_PER_FRAME) {				
				// Pairs are scanned from last to first and scanning goes on after a match, so with
				// pairs (2,3),(1,2) a value 1 first becomes 2 and then 3.
				for (int k = tempc.length-2; k>=0; k-=2) {
					if (tempc[k] == tempf[i][j]) {
						tempf[i][j] = tempc[k+1];
					}
				}
			}
		}
	}

	/**
	 * Undoes change by walking the odd indices (the "to" values) and writing back the "from" just
	 * before each.
	 */
	public static void recover(Animation animation, int cindex) {
		short[][] tempf=animation.fdat;
		short[] tempc=animation.cdat[cindex];
		for (int i = animation.frameLength-1; i>=0; i--) {
			for (int j = tempf[i].length-3; j>=0; j-=EXTEND_PER_FRAME) {				
				for (int k = tempc.length-1; k>=0; k-=2) {
					if (tempc[k] == tempf[i][j]) {
						tempf[i][j] = tempc[k-1];
					}
				}
			}
		}

	}

	/**
	 * Reverts row pC before applying row nC, so swapping between rows does not stack rewrites.
	 */
	public static void change(Animation animation, int pC,int nC){
		recover(animation,pC);
		change(animation,nC);
	}
	
	/**
	 * Inverts an id list into id→position: {5, 2, 9} gives an array of length 10 with [5]=0,
	 * [2]=1, [9]=2 and 0 elsewhere; when an id repeats, its last position wins, and an empty list
	 * gives a length-1 array.
	 */
	private static short[] formatTileIndex(short[] titleIndex) {
		int formatTitleLength = 0;
		for (int i = titleIndex.length-1; i >=0; i--) {
			if (titleIndex[i] > formatTitleLength) {
				formatTitleLength = titleIndex[i];
			}
		}
		short[] formatTitleIndex = new short[formatTitleLength + 1];
		for (short i = 0; i < titleIndex.length; i++) {
			formatTitleIndex[titleIndex[i]] = i;
		}
		return formatTitleIndex;
		
	}

	/**
	 * Copies each bitmap's width and height into pdat slots 3 and 4; tile must not be longer than
	 * the tile table.
	 */
	public static void setTile(Animation anim, Bitmap[] tile, Bitmap[] mask) {
		int i,j;
		for (i = 0; i < tile.length; i++) {
			j = i * EXTEND_PER_TILE;
			anim.pdat[j + 3] = (short) tile[i].getWidth();
			anim.pdat[j + 4] = (short) tile[i].getHeight();

		}
		anim.haveTile = true;
	}
	
	/**
	 * Reads the versioned animation from a raw resource, then an int tile count and that many
	 * palette images from the same stream, and writes their sizes into pdat.
	 */
	public static final Animation loadAni(Context context,int resID){
		InputStream is = context.getResources().openRawResource(resID);
		DataInputStream dis = new DataInputStream(is);
		try{
			Animation an = loadAnimation(dis);
			an.tile=new Bitmap[dis.readInt()];
			for(int i=0;i<an.tile.length;i++){
				an.tile[i] = createImage(dis);
			}
			dis.close();
			formatTileInfo(an,an.tile);
			an.haveTile = true;
			return an;
		}catch(IOException e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Loads a headerless ".ct" asset and its tile images from the matching ".pkg", using the file
	 * prefix "f".
	 */
	public static final Animation load(Context context,String ani){
		Animation a=myLoadAnimation(context,ani+".ct");
		a.tile=loadTileInPKG(context,a,"/"+ani+".pkg", "f");
		formatTileInfo(a,a.tile);
		a.haveTile = true;
		return a;
	}
	
	public static final Animation load(Context context,String ani,String fileName){
		Animation a=myLoadAnimation(context,ani+".ct");
		a.tile=loadTileInPKG(context,a,"/"+ani+".pkg", fileName);
		formatTileInfo(a,a.tile);
		a.haveTile = true;
		return a;
	}
	
	/**
	 * Reads the headerless format from assets; on an IOException it prints the error and returns
	 * null.
	 */
	public static final Animation myLoadAnimation(Context context,String fileName){
		Animation an=null;
		try{
			InputStream is = context.getAssets().open(fileName);
			DataInputStream dis = new DataInputStream (is);
			an = newLoadAnimation (dis);				
			dis.close();

		}catch(IOException e){
			e.printStackTrace();
			System.out.println("加载ct时有错误");
		}
		return an;
	}

	/**
	 * Builds one name per tile in file order from the kept ids, for example prefix "f" and id 12
	 * give "f-12.png", and writes the loaded bitmaps' sizes into pdat.
	 */
	public static final Bitmap[] loadTileInPKG(Context context,Animation an,String filePath,String fileName) {
		String[] tempName=new String[an.tileLength];
		for(int i=0;i<an.tileLength;i++) {			
			tempName[i]=fileName+"-"+an.oTileIndex[i]+".png";
		}
		Bitmap[] an_tile=Util.loadImage_file(context,filePath,tempName);
		formatTileInfo(an,an_tile);
		an.haveTile = true;		
		return an_tile;
	}

	/**
	 * Decodes one palette image: ints for width and height, a byte for the packing type, an int
	 * palette size and the ARGB palette, then the packed indices; an unknown type returns null.
	 */
	private static final    Bitmap createImage(DataInputStream in) throws IOException {
		int w = in.readInt(), h = in.readInt(), pixelType = in
				.readByte(), start = 0, next, temp = 0;
		int[] pixel = new int[w * h], plette = new int[in.readInt()];

		for (int x = 0; x < plette.length; x++) {
			plette[x] = in.readInt();
		}

		switch (pixelType) {
		case 0:
			// two 4-bit palette indices per byte
			while (start < pixel.length) {
				// One byte holds two pixels, high nibble first: 0xA3 gives palette entries 10 and
				// 3, and with an odd pixel count the last low nibble is ignored.
				temp = in.readByte() & 0xff;
				pixel[start] = plette[(temp >> 4 & 0xf)];
				next = start + 1;
				if (next >= pixel.length) {
					break;
				}
				pixel[next] = plette[(temp & 0xf)];
				start = next + 1;
			}
			break;

		case 1:
			// four 6-bit palette indices per three bytes
			for (int x = 0; start < pixel.length; start++) {
				// x tracks which of the four 6-bit fields comes next, and three new bytes are read
				// only when it returns to 0.
				switch (x) {
				case 0:
					temp = ((in.readByte() & 0xff) << 16 | (in.readByte() & 0xff) << 8 | (in.readByte() & 0xff));
					pixel[start] = plette[(temp >> 18 & 0x3f)];
					x = 1;
					break;
				case 1:
					pixel[start] = plette[(temp >> 12 & 0x3f)];
					x = 2;
					break;
				case 2:
					pixel[start] = plette[(temp >> 6 & 0x3f)];
					x = 3;
					break;
				case 3:						
					pixel[start] = plette[(temp & 0x3f)];
					x=0;
					break;
				}					
			}
			break;

		case 2:
			// one 8-bit palette index per byte
			for (; start < pixel.length; start++) {
				temp = in.readByte() & 0xff;
				pixel[start] = plette[temp];
			}
			break;

		case 3:
			// two 12-bit palette indices per three bytes
			while (start < pixel.length) {
				temp = ((in.readByte() & 0xff) << 16 | (in.readByte() & 0xff) << 8 | (in.readByte() & 0xff));
				pixel[start] = plette[(temp >> 12 & 0xfff)];
				next = start + 1;
				if (next >= pixel.length) {
					break;
				}
				pixel[next] = plette[(temp & 0xfff)];
				start = next + 1;
			}
			break;

		case 4:
			// one 16-bit palette index per short
			for (; start < pixel.length; start++) {
				temp=in.readShort()&0xffff;
				pixel[start]=plette[temp];				
			}
			break;

		default:
			return null;
		}
		// RGB_565 keeps no alpha, so palette transparency is lost.
		return Bitmap.createBitmap(pixel, w, h, Bitmap.Config.RGB_565);

	}
	
	/**
	 * Writes each bitmap's width and height into pdat slots 3 and 4, then sets the reference
	 * offset from refer; img must hold at least tileLength bitmaps.
	 */
	public static final void formatTileInfo(Animation an,Bitmap[] img){
		int index=0;
		for (int i=0;i<an.tileLength;i++) {
			// Slots 0 to 2 of each record are kept as loaded.
			index+=3;
			an.pdat[index++]=(short)img[i].getWidth();
			an.pdat[index++]=(short)img[i].getHeight();
			// A 32×48 bitmap gives (31, 0) under code 2, (31, 47) under 3 and (0, 47) under 4;
			// other codes leave slots 5 and 6 as loaded.
			switch (an.refer){
			case 2:
				an.pdat[index++]=(short)(img[i].getWidth()-1);
				an.pdat[index++]=0;
				break;
			case 3:
				an.pdat[index++]=(short)(img[i].getWidth()-1);
				an.pdat[index++]=(short)(img[i].getHeight()-1);
				break;
			case 4:
				an.pdat[index++]=0;
				an.pdat[index++]=(short)(img[i].getHeight()-1);
				break;
			default:
				index+=2;	
			}
		}
	}
	
	/**
	 * Clears every nested array slot before dropping the fields, so no data stays reachable
	 * through this object; it cannot be drawn or loaded into again without reloading.
	 */
	public void clear() {
		if (this.tile != null) {
			for (int i = 0; i < this.tile.length; i++) {
				this.tile[i] = null;
			}
		}
		this.tile = null;
		this.pdat = null;
		this.oTileIndex = null;
		this.tileIndex = null;
		if (this.fdat != null) {
			for (int i = 0; i < this.fdat.length; i++) {
				this.fdat[i] = null;
			}
		}
		this.fdat = null;
		if (this.boxdat != null) {
			for (int i = 0; i < boxdat.length; i++) {
				for (int i2 = 0; i2 < boxdat[i].length; i2++) {
					for (int i3 = 0; i3 < boxdat[i][i2].length; i3++) {
						boxdat[i][i2][i3] = null;
					}
					boxdat[i][i2] = null;
				}
				boxdat[i] = null;
			}
		}
		this.boxdat = null;
		if (this.mdat != null) {
			for (int i = 0; i < this.mdat.length; i++) {
				this.mdat[i] = null;
			}
		}
		this.mdat = null;
		if (this.ddat != null) {
			for (int i = 0; i < this.ddat.length; i++) {
				this.ddat[i] = null;
			}
		}
		this.ddat = null;
		if (this.cdat != null) {
			for (int i = 0; i < this.cdat.length; i++) {
				this.cdat[i] = null;
			}
		}
		this.cdat = null;

	}

}
