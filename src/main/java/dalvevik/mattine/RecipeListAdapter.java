/*
 * Adapter over a list of Article items for an AdapterView. It keeps a reference to the list and a
 * grid span count. getView builds each row from a new inflation, while the count, item and id
 * methods report an empty data set.
 */
package dalvevik.mattine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

    public class RecipeListAdapter extends BaseAdapter {

        /**
         * Held by reference, not copied; getView reads items from it by position.
         */
        private List<Article> mRecipeList;
        private List<Object> mFooterList;
        private int mGridSpanCount;

        private boolean mAnimationEnabled = true;
        private int mAnimationPosition = -1;

        private static final int VIEW_TYPE_RECIPE = 1;
        private static final int VIEW_TYPE_FOOTER = 2;

        public RecipeListAdapter(List<Article> list, int gridSpanCount) {
            mRecipeList = list;
            mGridSpanCount = gridSpanCount;
        }

        /**
         * Inflates a new item view on every call through MainActivity.act's inflater, ignoring the
         * recycled view. If the article has image bytes, they are decoded into a Bitmap that is
         * not placed in the view.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v;


            LayoutInflater inflater = MainActivity.act
                    .getLayoutInflater();



            v = inflater.inflate(R.layout.fragment_recipe_list_item, viewGroup, false);

         byte[] outImage = null;
            if(mRecipeList.get(i).getImage() !=null){
                outImage = mRecipeList.get(i).getImage();
                Bitmap theImage = BitmapFactory.decodeByteArray(outImage, 0, outImage.length);
            }

            return v;
        }

        /**
         * Reports zero items, so an AdapterView bound to this adapter shows no rows and does not
         * request any from getView.
         */
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
    }
