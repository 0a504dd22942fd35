package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

/** Stand-in for the PDF renderer, which no registry serves: it shows which file and page it was given. */
public class PDFView extends TextView {

    private File mFile;
    private int mPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public File getFile() {
        return mFile;
    }

    public class Configurator {

        private final File mConfFile;
        private int mDefaultPage;

        Configurator(File file) {
            mConfFile = file;
        }

        public Configurator defaultPage(int page) {
            mDefaultPage = page;
            return this;
        }

        public void load() {
            mFile = mConfFile;
            mPage = mDefaultPage;
            // Writes the file's name, size in bytes and page number as text, whereas the library's
            // PDFView draws the PDF page itself.
            setText(mFile.getName() + " (" + mFile.length() + " bytes), page " + (mPage + 1));
        }
    }
}
