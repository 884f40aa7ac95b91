/*
 * Parses packed sprite data from a stream and draws its parts from one shared sheet image. load
 * must run first, filling modules, spriteModules, collisionBoxes and actions. draw takes one
 * spriteModules entry, cuts each part's rectangle from modules, places it by signed offsets and
 * flips it through getTransform.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite 
{    
	public Image image;
	
    /**
     * Four shorts per module: source x, y, width and height in image, each 0 to 255.
     */
    public short[] modules;	
    
	/**
	 * Four signed bytes per entry, stored at index 4*i.
	 */
	public byte[]   collisionBoxes;
	/**
	 * Per entry, four bytes per part: module index, flip flags (bit 1 horizontal, bit 2 vertical),
	 * and signed x and y offsets.
	 */
	public byte[][] spriteModules;
	
	public byte[][] actions;

	
	public Sprite( Image src )
	{
		image = src;
	}
	
	public void load(DataInputStream dis) throws Exception
	{		
		int i, j;
		boolean debug = false;
		
		if( debug )
			System.out.println("\n\n<------------------------------------>");
		
		// Layout: a 16-bit module count and four bytes per module; a byte entry count, each entry
		// with its part count, parts, box and four more bytes; a byte action count, each action
		// with its frame count and two bytes per frame. A short stream ends in EOFException.
		int moduleNum= dis.readUnsignedShort();
		
		if( debug )
			System.out.println("module number = "+moduleNum);
		
		modules = new short[4*moduleNum];	
		
	    for( i=0;   i<moduleNum;   i++){
	    	modules[ 4*i ] 		= (short)(0x00ff & dis.readByte());
	    	modules[ 4*i+1 ]	= (short)(0x00ff & dis.readByte());
	    	modules[ 4*i+2 ]	= (short)(0x00ff & dis.readByte());
	    	modules[ 4*i+3 ]	= (short)(0x00ff & dis.readByte());
	    	if( debug )
	    		System.out.println("module["+i+"]'s left-top corner's \n\t"+
	    						   "PX:"+modules[4*i]+",PY:"+modules[4*i+1]+
	    						   ", width:"+modules[4*i+2]+",height:"+modules[4*i+3]);
	    }
	    	
	    int spriteNum = dis.readUnsignedByte();
	    
	    if( debug )
	    	System.out.println("sprites number = "+spriteNum);
	    
	    collisionBoxes = new byte[ 4*spriteNum ];
	    byte[] drawOffsets = new byte[ 4*spriteNum ];
		
	    spriteModules = new byte[spriteNum][];
	    
	    for(i=0;i<spriteNum;i++){
	    	int size = dis.readUnsignedByte();
	    	if( debug )
	    		System.out.println("\tnum = "+size);
	    	
	    	spriteModules[i] = new byte[ 4*size ];
	    	dis.readFully(spriteModules[i], 0, 4*size);
	    	
	    	dis.readFully( collisionBoxes, i*4, 4 );
	    	if( debug )
	    		System.out.println("collision box's left-top corner's \n\t"+
	    						   "PX:"+collisionBoxes[4*i]+",PY:"+collisionBoxes[4*i+1]+
	    						   ", width:"+collisionBoxes[4*i+2]+",height:"+collisionBoxes[4*i+3]);
	    	
	    	dis.readFully( drawOffsets, i*4, 4 );
	    	    	    	
	    }

	    int actionNum = dis.readUnsignedByte();
	    
	    if( debug )
	    	System.out.println("actions number = "+actionNum);
	    
	    actions = new byte[actionNum][];
	    
	    for(i=0;i<actionNum;i++){
	    	int frameNum = dis.readUnsignedByte();
	    	if( debug )
	    		System.out.println("action["+i+"]'s frame number = "+frameNum);

	    	actions[i] = new byte[frameNum*2];
	    	dis.readFully(actions[i], 0, frameNum*2);
	    	
	    	if( debug )
		    	for(j=0;j<actions[i].length;j++)
		    		System.out.print(actions[i][j]+",");
	    	
	    }
	    	
	}

	public int getActionFrame(int action, int frame) {

		// Frame f's pair starts at 2f, so frame 3 reads byte 6, masked to 0 to 255; the second
		// byte of the pair is not read here.
		return actions[action][frame << 1] & 0xff;
	}

    public void draw(Graphics g, int x, int y, boolean isLR_Inverted, int iDir) {
        int PixelX, PixelY;
        boolean doTran;
        boolean isTR_Inverted;
        int Width, Height, SrcW, SrcH;
        byte[] FrameIndex;
        int ModuleIndex;
        int imgX, imgY;
        boolean isUD_Inverted;
        if (image == null) {
            return;
        }
        FrameIndex = spriteModules[iDir];
        ModuleIndex = 0;
        // The caller's clip is saved since each part narrows it; it is reset before each part and
        // again after the loop.
        int x_clip = g.getClipX();
        int y_clip = g.getClipY();
        int w_clip = g.getClipWidth();
        int h_clip = g.getClipHeight();
        for (int nCount = 0; nCount < FrameIndex.length; nCount += 4) {
            ModuleIndex = (0x00ff & FrameIndex[nCount]) * 4;
            doTran = (0x00ff & FrameIndex[nCount + 1] & 1) > 0;
            isUD_Inverted = (0x00ff & FrameIndex[nCount + 1] & 2) > 0;
            imgX = modules[ModuleIndex];
            imgY = modules[ModuleIndex + 1];
            Width = modules[ModuleIndex + 2];
            Height = modules[ModuleIndex + 3];
            // Caller and part flips cancel each other out, hence the XOR.
            isTR_Inverted = isLR_Inverted ^ doTran;
            PixelX = x;
            PixelY = y;

            if (isLR_Inverted) {
                PixelX -= FrameIndex[nCount + 2];
            } else {
                PixelX += FrameIndex[nCount + 2];               //左右位置偏移
            }
            PixelY += FrameIndex[nCount + 3];                //上下位置偏移

            // Flipped parts shift back by their size to mirror the unflipped span: x=100, offset
            // 10 and width 20 cover 110 to 130 normally, and when flipped give 100-10-20=70,
            // covering 70 to 90.
            PixelX -= (isTR_Inverted ? Width : 0);
            PixelY -= (isUD_Inverted ? Height : 0);
            SrcW = Width;
            SrcH = Height;

            int transform = getTransform(isTR_Inverted, isUD_Inverted);
            // Only parts wholly above or left of 0 are skipped here; the clip handles the rest.
            if (PixelY + SrcH < 0 || PixelX + SrcW < 0) {
                continue;
            }
            // The clip limits a plain drawImage of the whole sheet to this one module, inside the
            // caller's clip.
            g.setClip(x_clip, y_clip, w_clip, h_clip);
            g.clipRect(PixelX, PixelY, SrcW, SrcH);
            if (transform == javax.microedition.lcdui.game.Sprite.TRANS_NONE) {
                // The sheet is shifted by minus the module's origin so that the module lands at
                // PixelX, PixelY.
                g.drawImage(image, PixelX - imgX, PixelY - imgY, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawRegion(image, imgX, imgY, SrcW, SrcH, transform, PixelX, PixelY, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(x_clip, y_clip, w_clip, h_clip);
    }

	// Maps the flip flags to the MIDP drawRegion transform value
	public static final int getTransform(boolean mirror, boolean upsideDown) {

		// A vertical flip alone equals mirror plus 180-degree rotation; both flips together equal
		// a plain 180-degree rotation.
		if (!mirror && !upsideDown) {
			return javax.microedition.lcdui.game.Sprite.TRANS_NONE;
		}
		if (mirror && !upsideDown) {
			return javax.microedition.lcdui.game.Sprite.TRANS_MIRROR;
		}
		if (!mirror && upsideDown) {
			return javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT180;
		}
		// mirror && upsideDown:
		return javax.microedition.lcdui.game.Sprite.TRANS_ROT180;
	}

}
