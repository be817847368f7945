// Stand-in for the banner SDK's ad downloader (no ad service here).
package com.smaato.soma;

public interface AdDownloaderInterface {

}
