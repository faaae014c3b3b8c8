package app.printer;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import printer.net.error.ImageConverter;
import vn.com.cyretro.mshopsalephone.worker.printer.model.PaperSize;

/**
 * Printer class, we assume the printer is 58 mm
 *
 */

public abstract class EscPosPrinter {

    private String charset = "UTF-8";
    /**
     * Subclasses must assign this before any write2 call. Commands only append here; sending is up
     * to the subclass.
     */
    protected ByteArrayOutputStream buffer;

    public EscPosPrinter() {
        PaperSize paperWidth = PaperSize.K58;
    }


    public void write2(byte[] arr) {
        try {
            buffer.write(arr);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Send commands to printer for resetting
     */
    public void reset() {
        // Three NUL bytes go first, then ESC @.
        sendNullBytes();
        initializePrinter();
    }

    /**
     * Feeds a line
     */
    public void feedLine() {
        byte[] arr = { 10 };
        write2(arr);
    }

    /**
     * Sends command to cut the paper
     */
    public void cutPaper() {
        // Paper cut
        byte[] arr = { 27, 'i' };
        write2(arr);

    }

    public void initializePrinter() {
        // ESC @ - Printer initialize
        byte[] arr = { 27, '@' };
        write2(arr);
    }

    public void carriageReturn() {
        byte[] cmdCR = { 13 };
        write2(cmdCR);
    }

    public void setAlignment(byte aligment) {
        // ESC a
        byte[] arr = { 27, 'a', aligment };
        write2(arr);
    }

    /**
     * Sends 00 00 00 to the printer
     */
    public void sendNullBytes() {
        try {
            byte[] nullChar = { 0x00, 0x00, 0x00 };
            write2(nullChar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract boolean printBitmaps(List<Bitmap> bitmaps, int count);

    /**
     * Replaces the buffer, so bytes queued earlier are dropped. Returns whatever was built, even
     * when an exception cut it short.
     */
    protected byte[] buildBitmapData(List<Bitmap> images) {
        buffer = new ByteArrayOutputStream();
        try {
            reset();
            // ESC a 1 centres the images.
            setAlignment((byte) 1);
           for (Bitmap bmp : images)  {
               // GS v 0 raster bit image header
               byte[] command = { 29, 118, 48, 0, 0, 0, 0, 0 };

               // Bytes per row, 8 pixels each, rounded up: 384 px gives 48 (xL 48, xH 0); 385 px
               // gives 49.
               int width = (bmp.getWidth() + 7) / 8;
               command[4] = (byte) (width % 256);
               command[5] = (byte) (width / 256);
               // Taller images go out in 24-row bands. A remainder under 48 rows is sent as one
               // last band, e.g. height 100 gives 24, 24, 24, 28. yH stays 0 because a band never
               // exceeds 47 rows.
               if (bmp.getHeight() > 24){
                   byte[] arr = ImageConverter.convert(bmp);
                   int rows = 0;
                   while (rows < bmp.getHeight()) {

                       int remain = bmp.getHeight() - rows;
                       if (remain >= 24 * 2) {
                           command[6] = (byte) 24;
                           command[7] = 0;

                           write2(command);
                           // Offsets of width*rows rely on the converted image holding width bytes
                           // per row.
                           // The whole band, as its header declares: a short band took the next
                           // byte as image data (dots at the right edge), and a line feed here
                           // would leave a gap on paper.
                           write2(Arrays.copyOfRange(arr, width * rows, width * (rows + 24)));
                           rows += 24;
                       } else {
                           command[6] = (byte) remain;
                           command[7] = 0;

                           write2(command);

                           write2(Arrays.copyOfRange(arr, width * rows, arr.length));
                           rows += remain;
                       }
                   }
               } else {
                   byte[] arr = ImageConverter.convert(bmp);
                   // Images of 24 rows or fewer go out as a single block.
                   command[6] = (byte) (bmp.getHeight());
                   command[7] = 0;

                   write2(command);
                   write2(arr);
               }
            }
            printText("\n");
            feedLine();
            carriageReturn();
            cutPaper();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return buffer.toByteArray();
    }

    /**
     * Appends four LF+CR pairs to the buffer.
     */
    public void sendPaddingSequence() {
        feedLine();
        carriageReturn();
        feedLine();
        carriageReturn();
        feedLine();
        carriageReturn();
        feedLine();
        carriageReturn();
    }

    public void printText(String text) {

        try {
            // Text is encoded as UTF-8 and followed by LF.
            write2(text.getBytes(charset));
            byte[] arr = { 10 };
            write2(arr);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
