// Stand-in for the push SDK's ImageFetcher: only a type its Dagger factories take.
package com.obsalio;

public class ImageFetcher {
}
